-- Centre hours by day: the next 7 days of every centre, read by hours.json and the center_forcast
-- payload. Day 4 is a holiday (closed, open = close = '00:00'), day 2 has late shopping. week_day 0 = Sunday.
CREATE TABLE centers_daily (center_code TEXT, date TEXT, open TEXT, close TEXT, week_day INTEGER, description TEXT);
WITH RECURSIVE d(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM d WHERE n < 6),
 c(code) AS (VALUES ('brandon'), ('countryside'), ('valencia'))
INSERT INTO centers_daily SELECT code, date('now', 'localtime', '+' || n || ' days'),
 CASE WHEN n = 4 THEN '00:00' WHEN strftime('%w', 'now', 'localtime', '+' || n || ' days') = '0' THEN '11:00' ELSE '10:00' END,
 CASE WHEN n = 4 THEN '00:00' WHEN n = 2 THEN '23:00'
  WHEN strftime('%w', 'now', 'localtime', '+' || n || ' days') = '0' THEN '18:00' ELSE '21:00' END,
 CAST(strftime('%w', 'now', 'localtime', '+' || n || ' days') AS INTEGER),
 CASE n WHEN 4 THEN 'Closed for the holiday' WHEN 2 THEN 'Late night shopping until 11pm' ELSE '' END
FROM c, d;

-- Westfield share quote for the About page (wfd.json); the time stamp is the time of the request.
CREATE TABLE wfd_quote (symbol TEXT, exchange TEXT, lastprice TEXT);
INSERT INTO wfd_quote VALUES ('WFD', 'ASX', '10.42');
