-- Global tables of the app database (asset databases/android_us_v32.sqlite), read by main_app.AppDatabase.
-- Per-centre tables <code>_* and fresh copies of some global ones arrive in downloaded payloads.
CREATE TABLE main_menu (pos INTEGER PRIMARY KEY, main TEXT, sub TEXT, sort_order INTEGER);
CREATE TABLE centers (center_code TEXT PRIMARY KEY, center_name TEXT, street_address TEXT, city TEXT, state TEXT,
  zip TEXT, phone TEXT, lat REAL, lon REAL, email TEXT, micello_community INTEGER, num_of_floors INTEGER,
  hasValet INTEGER, hasCinema INTEGER, cenima_retailer_id INTEGER, hero_image_url TEXT);
CREATE TABLE centers_updates (center_code TEXT PRIMARY KEY, last_centers_update TEXT, last_map_update TEXT,
  last_retailers_update TEXT, last_logos_update TEXT, last_offers_update TEXT, last_events_update TEXT,
  last_services_update TEXT, last_social_update TEXT, last_style_update TEXT, last_weather_update TEXT,
  last_categories_update TEXT, last_hours_update TEXT, last_movies_update TEXT, last_forcast_update TEXT);
CREATE TABLE westfield_hours (center_code TEXT, weekday INTEGER, open TEXT, close TEXT);
CREATE TABLE center_forcast (center_code TEXT, date TEXT, low TEXT, high TEXT, summary TEXT, open TEXT, close TEXT);
CREATE TABLE centers_daily (center_code TEXT, date TEXT, open TEXT, close TEXT, week_day INTEGER, description TEXT);
CREATE TABLE westfield_html (id INTEGER PRIMARY KEY, html TEXT);
CREATE TABLE westfield_stats (numberOfMalls TEXT, numberOfRetailers TEXT, numberOfVisits TEXT, profolioValue TEXT);
CREATE TABLE app_rules (rule INTEGER PRIMARY KEY, rule_state INTEGER);
CREATE TABLE style (id INTEGER PRIMARY KEY, category TEXT, title TEXT, content TEXT, image_url TEXT, post_date TEXT);
CREATE TABLE style_stream (id INTEGER PRIMARY KEY, title TEXT, source TEXT, image_url TEXT, date TEXT,
  link_title TEXT, link_url TEXT);
CREATE TABLE retailers_logos (store_id INTEGER PRIMARY KEY, logo BLOB);

-- menu: main items have an empty sub; sub items name their main item
INSERT INTO main_menu VALUES (0, 'Home', '', 0), (10, 'Stores', '', 1), (11, 'Stores', 'All Stores', 1),
  (12, 'Stores', 'Mall Map', 2), (13, 'Stores', 'Offers', 3), (14, 'Stores', 'Gift Cards', 4),
  (15, 'Stores', 'Style', 5), (20, 'Food & Drinks', '', 2), (40, 'Entertainment', '', 3),
  (41, 'Entertainment', 'Movies', 1), (42, 'Entertainment', 'Events', 2), (50, 'Centre Info', '', 4),
  (51, 'Centre Info', 'Hours', 1), (52, 'Centre Info', 'Getting Here', 2), (53, 'Centre Info', 'Centre Map', 3),
  (60, 'Services', '', 5), (61, 'Services', 'Customer Service', 1), (62, 'Services', 'Other Services', 2),
  (63, 'Services', 'Valet Parking', 3);

INSERT INTO centers VALUES
  ('brandon', 'Brandon', '459 Brandon Town Center', 'Brandon', 'FL', '33511', '8136811000', 27.9375, -82.3271,
   'brandon@centre.example', 1, 2, 1, 1, 9001, 'http://cdn.mall-content.example/images/brandon_hero.jpg'),
  ('countryside', 'Countryside', '27001 US Highway 19 N', 'Clearwater', 'FL', '33761', '7277962100', 28.0225, -82.7305,
   'countryside@centre.example', 2, 1, 1, 1, 9002, 'http://cdn.mall-content.example/images/countryside_hero.jpg'),
  ('valencia', 'Valencia', '24201 West Valencia Blvd', 'Valencia', 'CA', '91355', '6612878100', 34.4170, -118.5614,
   'valencia@centre.example', 3, 2, 1, 1, 9003, 'http://cdn.mall-content.example/images/valencia_hero.jpg');

-- no payload yet: last updates long ago, so choosing a centre downloads it
INSERT INTO centers_updates SELECT center_code, '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00',
  '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00',
  '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00', '2000-01-01-00-00',
  '2000-01-01-00-00' FROM centers;

-- weekday 0 = Sunday (Calendar.DAY_OF_WEEK - 1)
WITH RECURSIVE d(w) AS (SELECT 0 UNION ALL SELECT w + 1 FROM d WHERE w < 6)
INSERT INTO westfield_hours SELECT c.center_code, d.w, CASE d.w WHEN 0 THEN '11:00' ELSE '10:00' END,
  CASE d.w WHEN 0 THEN '18:00' ELSE '21:00' END FROM centers c, d;

INSERT INTO westfield_html VALUES (1, '<p>Terms of use of the Westfield app.</p>'),
  (2, '<p>Privacy policy of the Westfield app.</p>'),
  (3, 'Westfield owns and runs shopping centres.<p></p>They bring stores, food and entertainment together.'),
  (4, 'Our centres welcome millions of visitors.<p></p>'),
  (5, 'Careers at Westfield.<p></p>See open positions on our site.'),
  (6, '<p>Westfield gift cards can be used in every store of the centre.</p>');
INSERT INTO westfield_stats VALUES ('3', '1,200', '110 million', '$25 billion');
-- 3 getFromCDN, 4 showOnlyHours, 5 swapImageToSeasons
INSERT INTO app_rules VALUES (3, 1), (4, 0), (5, 0);
