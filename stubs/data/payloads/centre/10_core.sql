-- Centre payload: retailers, categories, offers and events of centre {code}.
-- Retailer ids 501-505 / store ids 5001-5005 match the map units of 40_map.sql; dates are relative to today.
CREATE TABLE {code}_retailers (id INTEGER, store_id INTEGER, name TEXT, floor TEXT, zlevel INTEGER, profile TEXT,
 phone_no TEXT, category_ids TEXT, accepts_giftcards INTEGER, url TEXT, retailer_logo_url TEXT,
 retailer_store_url TEXT, major INTEGER, micello_geom_id INTEGER, has_opening_hours INTEGER);
INSERT INTO {code}_retailers VALUES
 (501, 5001, 'Alpha Apparel', '1', 1, 'Clothing for women and men.', '5550101', '100,101,102', 1,
  'http://www.shopcentre.example/alpha', 'http://cdn.mall-content.example/logos/501.png',
  'http://cdn.mall-content.example/stores/501.jpg', 1, 11, 1),
 (502, 5002, 'Bravo Books', '1', 1, 'Books, magazines and stationery.', '5550102', '300,301', 1,
  'http://www.shopcentre.example/bravo', 'http://cdn.mall-content.example/logos/502.png',
  'http://cdn.mall-content.example/stores/502.jpg', 0, 12, 1),
 (503, 5003, 'Cafe Curve', '1', 1, 'Coffee, cakes and light meals.', '5550103', '701,703', 0,
  'http://www.shopcentre.example/curve', 'http://cdn.mall-content.example/logos/503.png',
  'http://cdn.mall-content.example/stores/503.jpg', 0, 13, 1),
 (504, 5004, 'Delta Denim', '2', 2, 'Jeans and jackets.', '5550104', '100,102', 1,
  'http://www.shopcentre.example/delta', 'http://cdn.mall-content.example/logos/504.png',
  'http://cdn.mall-content.example/stores/504.jpg', 0, 21, 1),
 (505, 5005, 'Echo Electronics', '2', 2, 'Phones, computers and games.', '5550105', '300,302', 1,
  'http://www.shopcentre.example/echo', 'http://cdn.mall-content.example/logos/505.png',
  'http://cdn.mall-content.example/stores/505.jpg', 1, 22, 1);

-- main categories have an empty sub; sub categories name their main category
CREATE TABLE {code}_categories (id INTEGER, name TEXT, sub TEXT, main TEXT);
INSERT INTO {code}_categories VALUES
 (100, 'Fashion', '', 'fashion'), (101, 'Womens Fashion', 'Fashion', 'fashion'),
 (102, 'Mens Fashion', 'Fashion', 'fashion'), (300, 'Books & Tech', '', 'bookstech'),
 (301, 'Books', 'Books & Tech', 'bookstech'), (302, 'Electronics', 'Books & Tech', 'bookstech'),
 (701, 'Food & Drinks', '', 'fooddrinks'), (703, 'Cafes', 'Food & Drinks', 'fooddrinks');

CREATE TABLE {code}_offers (offer_id INTEGER, store_id INTEGER, title TEXT, image_url TEXT, offer_image BLOB,
 available_from TEXT, available_to TEXT, description TEXT, t_and_c TEXT);
INSERT INTO {code}_offers VALUES
 (9101, 5001, 'Summer Sale 30% Off', 'http://cdn.mall-content.example/offers/9101.jpg', NULL,
  date('now', '-3 days'), date('now', '+20 days'), 'Take 30% off all summer styles.', 'While stocks last.'),
 (9102, 5005, 'Free Headphones With Any Phone', 'http://cdn.mall-content.example/offers/9102.jpg', NULL,
  date('now', '-1 days'), date('now', '+9 days'), 'Buy any phone and get headphones free.', 'One per customer.'),
 (9103, 5002, 'Old Book Club Offer', 'http://cdn.mall-content.example/offers/9103.jpg', NULL,
  date('now', '-40 days'), date('now', '-10 days'), 'This offer has ended.', 'Ended.');

CREATE TABLE {code}_events (image_link TEXT, image BLOB, location TEXT, heading TEXT, body TEXT, date_from TEXT,
 date_to TEXT, time_from TEXT, time_to TEXT, url TEXT, url_text TEXT, url_buy TEXT, times TEXT);
INSERT INTO {code}_events VALUES
 ('http://cdn.mall-content.example/events/1.jpg', NULL, 'Centre Court', 'Kids Art Workshop',
  'Painting and crafts for children aged 4 to 10.', date('now'), date('now', '+6 days'), '10:00', '12:00',
  'http://www.shopcentre.example/events/1', 'More info', '',
  date('now') || ',10:00,12:00|' || date('now', '+6 days') || ',10:00,12:00'),
 ('http://cdn.mall-content.example/events/2.jpg', NULL, 'Level 2', 'Live Jazz Evening',
  'Local musicians play jazz by the food court.', date('now', '+2 days'), date('now', '+2 days', '+1 day'),
  '18:00', '21:00', 'http://www.shopcentre.example/events/2', 'Details', 'http://www.shopcentre.example/tickets/2',
  date('now', '+2 days') || ',18:00,21:00');
