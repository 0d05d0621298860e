-- Mall map of the centre (issue 5): two levels on a 1000 x 800 plan. Coordinates are plan units;
-- a path is "x,y|x,y|..." where a six-value step "c1x,c1y,c2x,c2y,x,y" is a cubic curve, several
-- paths in one row are joined by '#'. Units carry the retailer's id and store_id (see 10_core.sql).
CREATE TABLE {code}_map_meta (level_name TEXT, level_zlevel INTEGER, plan_width TEXT, plan_height TEXT, aminities TEXT);
INSERT INTO {code}_map_meta VALUES
 ('1', 1, '1000', '800', '1,5,8'),
 ('2', 2, '1000', '800', '2,12');

CREATE TABLE {code}_map (store_id INTEGER, retailer_id INTEGER, geom_id INTEGER, geom_type TEXT, geom_location TEXT,
 level_name TEXT, level_zlevel INTEGER, display_name TEXT, coordinates TEXT);
INSERT INTO {code}_map VALUES
 (0, 0, 1, 'building', '', '1', 1, '', '50,50|950,50|950,750|50,750'),
 (0, 0, 2, 'geometry', '', '1', 1, '', '320,320|980,320|980,380|320,380#50,320|320,320|320,380|50,380'),
 (0, 0, 3, 'building', '', '2', 2, '', '50,50|950,50|950,750|50,750'),
 (0, 0, 4, 'geometry', '', '2', 2, '', '50,450|950,450|950,500|50,500');
INSERT INTO {code}_map VALUES
 (5001, 501, 11, 'unit', '200,200', '1', 1, 'Alpha Apparel', '100,100|300,100|300,300|100,300'),
 (5002, 502, 12, 'unit', '450,200', '1', 1, 'Bravo Books', '350,100|550,100|550,300|350,300'),
 (5003, 503, 13, 'unit', '700,200', '1', 1, 'Cafe Curve', '600,100|800,100|900,150,900,250,800,300|600,300'),
 (0, 0, 14, 'unit', '200,500', '1', 1, 'Unit 14', '100,420|300,420|300,600|100,600'),
 (0, 0, 31, 'aminity', '500,550', '1', 1, '1', ''),
 (0, 0, 32, 'aminity', '700,600', '1', 1, '5', ''),
 (0, 0, 33, 'aminity', '850,650', '1', 1, '8', ''),
 (5004, 504, 21, 'unit', '250,250', '2', 2, 'Delta Denim', '100,100|400,100|400,400|100,400'),
 (5005, 505, 22, 'unit', '650,250', '2', 2, 'Echo Electronics', '500,100|800,100|800,400|500,400'),
 (0, 0, 34, 'aminity', '300,600', '2', 2, '2', ''),
 (0, 0, 35, 'aminity', '600,600', '2', 2, '12', '');

-- Wayfinding points and the paths between them (only indexed by the app).
CREATE TABLE {code}_points (pointID INTEGER, level_zlevel INTEGER, x REAL, y REAL);
INSERT INTO {code}_points VALUES (1, 1, 200, 350), (2, 1, 700, 350), (3, 2, 450, 475);
CREATE TABLE {code}_paths (from_pointID INTEGER, from_percentX REAL, to_pointID INTEGER, to_percentX REAL);
INSERT INTO {code}_paths VALUES (1, 0, 2, 1), (2, 0, 3, 1);
