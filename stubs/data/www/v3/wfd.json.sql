SELECT json_object('quote', json_object('lastprice', lastprice, 'symbol', symbol, 'exchange', exchange,
 'timestamp', json_object('date', date('now', 'localtime'), 'time', time('now', 'localtime')))) AS body FROM wfd_quote
