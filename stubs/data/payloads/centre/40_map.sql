-- Mall map of the centre: two levels on a 300 x 400 plan. Coordinates are plan units;
-- a path is "x,y|x,y|..." where a six-value step "c1x,c1y,c2x,c2y,x,y" is a cubic curve, several
-- paths in one row are joined by '#'. Units carry the retailer's id and store_id (see 10_core.sql).
CREATE TABLE {code}_map_meta (level_name TEXT, level_zlevel INTEGER, plan_width TEXT, plan_height TEXT, aminities TEXT);
INSERT INTO {code}_map_meta VALUES
 ('1', 1, '300', '400', '1,5,8'),
 ('2', 2, '300', '400', '2,12');

CREATE TABLE {code}_map (store_id INTEGER, retailer_id INTEGER, geom_id INTEGER, geom_type TEXT, geom_location TEXT,
 level_name TEXT, level_zlevel INTEGER, display_name TEXT, coordinates TEXT);
INSERT INTO {code}_map VALUES
 (0, 0, 1, 'building', '', '1', 1, '', '10,10|290,10|290,390|10,390'),
 (0, 0, 2, 'geometry', '', '1', 1, '', '10,180|290,180|290,220|10,220#130,10|170,10|170,180|130,180'),
 (5001, 501, 11, 'unit', '70,95', '1', 1, 'Alpha Apparel', '20,20|120,20|120,170|20,170'),
 (5002, 502, 12, 'unit', '230,60', '1', 1, 'Bravo Books', '180,20|280,20|280,100|180,100'),
 (5003, 503, 13, 'unit', '215,140', '1', 1, 'Cafe Curve', '180,110|250,110|290,130,290,160,250,170|180,170'),
 (0, 0, 14, 'unit', '70,305', '1', 1, 'Unit 14', '20,230|120,230|120,380|20,380'),
 (0, 0, 31, 'aminity', '200,260', '1', 1, '1', ''),
 (0, 0, 32, 'aminity', '240,300', '1', 1, '5', ''),
 (0, 0, 33, 'aminity', '200,350', '1', 1, '8', ''),
 (0, 0, 3, 'building', '', '2', 2, '', '10,10|290,10|290,390|10,390'),
 (0, 0, 4, 'geometry', '', '2', 2, '', '150,20|180,20|180,380|150,380'),
 (5004, 504, 21, 'unit', '80,140', '2', 2, 'Delta Denim', '20,20|140,20|140,260|20,260'),
 (5005, 505, 22, 'unit', '235,110', '2', 2, 'Echo Electronics', '190,20|280,20|280,200|190,200'),
 (0, 0, 34, 'aminity', '230,300', '2', 2, '2', ''),
 (0, 0, 35, 'aminity', '230,350', '2', 2, '12', '');

-- Wayfinding points and the paths between them (only indexed by the app).
CREATE TABLE {code}_points (pointID INTEGER, level_zlevel INTEGER, x REAL, y REAL);
INSERT INTO {code}_points VALUES (1, 1, 70, 200), (2, 1, 230, 200), (3, 2, 165, 300);
CREATE TABLE {code}_paths (from_pointID INTEGER, from_percentX REAL, to_pointID INTEGER, to_percentX REAL);
INSERT INTO {code}_paths VALUES (1, 0, 2, 1), (2, 0, 3, 1);
