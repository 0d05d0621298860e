-- CDN data of the newer screens: app rules (rules.json) and each centre's home banner (center.json).
-- rule 3 getFromCDN, 4 showOnlyHours, 5 swapImageToSeasons, 6/7/9 refresh rates (hours), 17 home refresh (minutes)
CREATE TABLE app_rules_json (rule_id INTEGER, rule_value INTEGER, rule_url TEXT);
INSERT INTO app_rules_json VALUES (3, 1, ''), (4, 0, ''), (5, 0, ''), (6, 6, ''), (7, 4, ''), (9, 24, ''), (17, 10, '');
CREATE TABLE center_home (center_code TEXT, page_status INTEGER, image_url TEXT, page_url TEXT, image_text TEXT);
INSERT INTO center_home VALUES
 ('brandon', 1, 'http://cdn.mallapp.example/v32/banners/brandon.jpg',
  'http://cdn.mallapp.example/v32/app_json/page.html?c=brandon', 'BACK TO SCHOOL AT BRANDON'),
 ('countryside', 1, 'http://cdn.mallapp.example/v32/banners/countryside.jpg',
  'http://cdn.mallapp.example/v32/app_json/page.html?c=countryside', 'SUMMER NIGHTS AT COUNTRYSIDE'),
 ('valencia', 0, '', '', '');
