-- Centre payload, info part: movies with show times (dates relative to today; '' = no date), posters,
-- store and centre hours (retailer_id 0 = the centre itself), services (service_type names a drawable).
CREATE TABLE {code}_movies (movie_root_Id INTEGER, title TEXT, longDescription TEXT, runTime TEXT, topCast TEXT,
 rated TEXT, qualityRating TEXT, ticketURI TEXT, trailer_url TEXT, date_1 TEXT, date_2 TEXT, date_3 TEXT, date_4 TEXT,
 date_5 TEXT, date_6 TEXT, date_7 TEXT, times_1 TEXT, times_2 TEXT, times_3 TEXT, times_4 TEXT, times_5 TEXT,
 times_6 TEXT, times_7 TEXT);
-- 701: played yesterday, today a first show at 00:01 and a late show at 23:59, then four more days.
-- 702: today's only show (00:01) is over, so the next showing is tomorrow. 703: opens in two days, no trailer.
INSERT INTO {code}_movies VALUES
 (701, 'The Long Road Home', 'Two brothers cross the country to get home for the holidays.', '1 hr 52 min',
  'Sam Carter, Alex Moreno', 'PG-13', '3', 'http://www.mall.example/tickets?movie=701&date=[DATE]',
  'http://cdn.mall-app.example/trailers/701.mp4', date('now', 'localtime', '-1 day'), date('now', 'localtime'),
  date('now', 'localtime', '+1 day'), date('now', 'localtime', '+2 days'), date('now', 'localtime', '+3 days'),
  date('now', 'localtime', '+4 days'), '', '13:00,19:30', '00:01,23:59', '12:15,15:40,21:10', '14:00,20:00',
  '14:00,20:00', '11:30,17:45', ''),
 (702, 'Space Garden', 'A botanist grows the first forest on the moon.', '1 hr 38 min', 'Jo Patel, Chris Lee', '0',
  '4', 'http://www.mall.example/tickets?movie=702&date=[DATE]', 'http://cdn.mall-app.example/trailers/702.mp4',
  date('now', 'localtime'), date('now', 'localtime', '+1 day'), date('now', 'localtime', '+2 days'), '', '', '', '',
  '00:01', '10:00,16:30', '18:15', '', '', '', ''),
 (703, 'Night Market', 'A cook opens a stall and changes a city street.', '2 hr 5 min', 'Dana Cruz', 'R', '2',
  'http://www.mall.example/tickets?movie=703&date=[DATE]', '', date('now', 'localtime', '+2 days'),
  date('now', 'localtime', '+3 days'), '', '', '', '', '', '19:00,21:45', '19:00', '', '', '', '', '');

CREATE TABLE {code}_movies_posters (movie_root_Id INTEGER, image BLOB);
INSERT INTO {code}_movies_posters VALUES (701, X'89504E470D0A1A0A0000000D4948445200000004000000060806000000E4393F750000001249444154789C63D860A5F71F1933D0420000F4593229679340230000000049454E44AE426082'), (702, X'89504E470D0A1A0A0000000D4948445200000004000000060806000000E4393F750000001249444154789C63D08BDAF01F1933D04200007688352985CA20CC0000000049454E44AE426082'), (703, X'89504E470D0A1A0A0000000D4948445200000004000000060806000000E4393F750000001249444154789C63B0DAA0F71F1933D0420000E9493229B3CC27AB0000000049454E44AE426082');

CREATE TABLE {code}_hours (retailer_id INTEGER, weekdays TEXT, open TEXT, close TEXT, day_start INTEGER, day_end INTEGER);
INSERT INTO {code}_hours VALUES
 (0, 'Mon - Sat', '10:00', '21:00', 1, 6), (0, 'Sun', '11:00', '18:00', 0, 0),
 (501, 'Mon - Sat', '10:00', '21:00', 1, 6), (501, 'Sun', '00:00', '00:00', 0, 0),
 (502, 'Mon - Fri', '09:00', '20:00', 1, 5), (502, 'Sat', '10:00', '18:00', 6, 6), (502, 'Sun', '12:00', '17:00', 0, 0),
 (503, 'Mon - Sun', '07:00', '22:00', 0, 6),
 (504, 'Mon - Sat', '10:00', '21:00', 1, 6), (504, 'Sun', '11:00', '18:00', 0, 0),
 (505, 'Mon - Sat', '10:00', '21:00', 1, 6), (505, 'Sun', '11:00', '19:00', 0, 0);

CREATE TABLE {code}_services (service_type TEXT, title TEXT, description TEXT, phone_number TEXT, email TEXT);
INSERT INTO {code}_services VALUES
 ('concierge', 'Customer Service', '<p>Find our Customer Service Ambassadors at the desk on Level 1, next to Centre Court. See <a href="http://www.shopcentre.example/services">all our services</a>.</p>', '5550190', 'service@centre.example'),
 ('valet_parking', 'Valet Parking', '<p>Valet parking at the main entrance, 10am to 9pm, $10 a visit.</p>', '5550199', ''),
 ('family_lounge', 'Family Lounge', '<p>A quiet room with changing tables and a play area, Level 2.</p>', '', ''),
 ('free_wifi', 'Free Wi-Fi', '<p>Join the network "Westfield" anywhere in the centre. <a href="http://www.shopcentre.example/wifi">Terms</a>.</p>', '', ''),
 ('lost_and_found', 'Lost and Found', '<p>Ask at the Customer Service desk for lost items.</p>', '5550191', '');
