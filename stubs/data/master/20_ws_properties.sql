-- Web service data of the older screens (licence agreement, property list, property details with dynamic pages,
-- graphics, data versions). The answers in www/ws/*.aspx.db.sql build their SQLite files from these tables.
-- Properties: Bayview (full lobby, stores, feedback form), Oakridge and Century City (small lobbies).

-- Version of each data set (1 property list, 2 details, 3 graphics, 4 map, 5 weather, 10 licence agreement);
-- PropertyUUID NULL for the sets shared by all properties. Tests raise a version by writing SQL into state/.
CREATE TABLE ws_versions(PropertyUUID TEXT, DataType INTEGER, Version INTEGER, Description TEXT);
INSERT INTO ws_versions VALUES
 (NULL, 1, 1, 'List of Centers'), (NULL, 10, 1, 'License Agreement');
INSERT INTO ws_versions SELECT p, t, 1, d FROM (SELECT 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071' AS p
	UNION SELECT 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6072' UNION SELECT 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6073')
	JOIN (SELECT 2 AS t, 'Center Info' AS d UNION SELECT 3, 'Graphics' UNION SELECT 4, 'Map' UNION SELECT 5, 'Weather');

CREATE TABLE ws_eula(Text TEXT);
INSERT INTO ws_eula VALUES ('END USER LICENSE AGREEMENT' || char(13, 10) || char(13, 10) ||
	'By using this application you agree to these terms. The centre information is provided as is.' ||
	char(13, 10) || 'Tap "I Agree" to continue.');

CREATE TABLE ws_properties(PropertyID INTEGER, PropertyUUID TEXT, Name TEXT, Address TEXT, Latitude REAL, Longitude REAL,
	City TEXT, PhoneMain TEXT, State TEXT, Zip TEXT, HasDetails INTEGER, HasGraphics INTEGER, HasMap INTEGER);
INSERT INTO ws_properties VALUES
 (11, 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'Westfield Bayview', '865 Market Street', 37.7841, -122.4075,
	'San Francisco', '(415) 555-0100', 'CA', '94103', 1, 1, 1),
 (12, 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6072', 'Westfield Oakridge', '925 Blossom Hill Road', 37.2526, -121.8624,
	'San Jose', '(408) 555-0120', 'CA', '95123', 1, 1, 0),
 (13, 'a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6073', 'Westfield Century City', '10250 Santa Monica Blvd', 34.0584, -118.4181,
	'Los Angeles', '(310) 555-0130', 'CA', '90067', 1, 0, 0);

-- Dynamic pages; the page with PropertyUUID NULL titles and colours the property list. Colours 'r,g,b,a' (0..1).
CREATE TABLE ws_pages(PropertyUUID TEXT, UUID TEXT, Page_Title TEXT, Page_Layout TEXT, Background_Color TEXT,
	Button_Layout TEXT, IsLobby INTEGER);
INSERT INTO ws_pages VALUES
 (NULL, 'list', 'Choose a Centre', 'Article01', '0,0,0,0.5', '1Column', 0),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'bay-home', 'Home', 'Article01', '0.1,0.2,0.4,0.6', '2Columns', 1),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'bay-info', 'Centre Info', 'Article04', '0,0,0,0.7', 'DoubleWide', 0),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6072', 'oak-home', 'Home', 'Article01', '0.2,0.3,0.1,0.6', 'DoubleWide', 1),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6073', 'cc-home', 'Home', 'Article01', '0.3,0.1,0.1,0.6', 'DoubleWide', 1);

-- Content of the pages by display order; each UUID has a row in the table of its type below.
CREATE TABLE ws_content(PageUUID TEXT, UUID TEXT, ContentType TEXT, DisplayOrder INTEGER);
INSERT INTO ws_content VALUES
 ('bay-home', 'c01', 'Space', 1), ('bay-home', 'c02', 'Image', 2), ('bay-home', 'c03', 'Paragraph', 3),
 ('bay-home', 'c04', 'PhoneNumber', 4), ('bay-home', 'c05', 'WebLink', 5), ('bay-home', 'b01', 'Button', 6),
 ('bay-home', 'b02', 'Button', 7), ('bay-home', 'b03', 'Button', 8), ('bay-home', 'b04', 'Button', 9),
 ('bay-home', 'b05', 'Button', 10), ('bay-home', 'b06', 'Button', 11), ('bay-home', 'b07', 'Button', 12),
 ('bay-home', 'b08', 'Button', 13), ('bay-home', 'b09', 'Button', 14), ('bay-home', 'b10', 'Button', 15),
 ('bay-home', 'b11', 'Button', 16), ('bay-home', 'b12', 'Button', 17), ('bay-home', 'c06', 'Space', 18),
 ('bay-info', 'c11', 'Paragraph', 1), ('bay-info', 'c12', 'PhoneNumber', 2), ('bay-info', 'b21', 'Button', 3),
 ('oak-home', 'c21', 'Paragraph', 1), ('oak-home', 'b31', 'Button', 2),
 ('cc-home', 'c31', 'Paragraph', 1);
CREATE TABLE ws_buttons(UUID TEXT, DisplayText TEXT, ImageURL TEXT, Type INTEGER, LinkUUID TEXT, AuxID1 TEXT, AuxID2 TEXT);
INSERT INTO ws_buttons VALUES
 ('b01', 'Centre Info', NULL, 1, 'bay-info', NULL, NULL), ('b02', 'Directory', NULL, 36, NULL, NULL, NULL),
 ('b03', 'Map', NULL, 29, NULL, NULL, NULL), ('b04', 'Events', NULL, 30, NULL, NULL, NULL),
 ('b05', 'Movies', NULL, 35, NULL, NULL, NULL), ('b06', 'Weather', NULL, 31, NULL, NULL, NULL),
 ('b07', 'Parking', NULL, 32, NULL, NULL, NULL), ('b08', 'Shopping List', NULL, 37, NULL, NULL, NULL),
 ('b09', 'Feedback', NULL, 40, NULL, NULL, NULL), ('b10', 'Facebook', NULL, 33, NULL, NULL, NULL),
 ('b11', 'Gift Cards', NULL, 15, NULL, 'https://www.mall.example/bayview/giftcards', NULL),
 ('b12', 'Centre Guide', NULL, 14, NULL, 'https://www.mall.example/bayview/guide.pdf', NULL),
 ('b21', 'Directory', NULL, 36, NULL, NULL, NULL), ('b31', 'Events', NULL, 30, NULL, NULL, NULL);
CREATE TABLE ws_images(UUID TEXT, DisplayText TEXT, ImageURL TEXT, Width INTEGER, Height INTEGER);
INSERT INTO ws_images VALUES ('c02', 'Bayview', 'https://www.mall.example/bayview/banner.png', 300, 100);
CREATE TABLE ws_paragraphs(UUID TEXT, DisplayText TEXT);
INSERT INTO ws_paragraphs VALUES
 ('c03', 'Welcome to Westfield Bayview, 200 stores in the heart of the city.'),
 ('c11', 'Open Monday to Saturday 10am to 8:30pm, Sunday 11am to 7pm.'),
 ('c21', 'Welcome to Westfield Oakridge.'), ('c31', 'Welcome to Westfield Century City.');
CREATE TABLE ws_phones(UUID TEXT, DisplayText TEXT, ImageURL TEXT, PhoneNumber TEXT);
INSERT INTO ws_phones VALUES ('c04', 'Customer Service', NULL, '(415) 555-0100'),
 ('c12', 'Concierge', NULL, '(415) 555-0101');
CREATE TABLE ws_weblinks(UUID TEXT, DisplayText TEXT, URL TEXT, ImageURL TEXT);
INSERT INTO ws_weblinks VALUES ('c05', 'Visit our website', 'https://www.mall.example/bayview', NULL);

-- Directory of Bayview: categories list their stores' DirectoryItemIDs.
CREATE TABLE ws_categories(PropertyUUID TEXT, Name TEXT, DirectoryItemIDs TEXT);
INSERT INTO ws_categories VALUES
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'Fashion', '101,102'),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'Food & Dining', '103');
CREATE TABLE ws_stores(PropertyUUID TEXT, DirectoryItemID INTEGER, Name TEXT, GiftCards INTEGER, Level TEXT,
	Phone TEXT, Email TEXT, Website TEXT, Description TEXT, Location TEXT, Products TEXT, MapLocationX INTEGER,
	MapLocationY INTEGER, StoreFrontURL TEXT, IsEntrance INTEGER, GoogleAccountID TEXT);
INSERT INTO ws_stores VALUES
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 101, 'Nordstrom', 1, '1', '(415) 555-0111', 'sf@nordstrom.example',
	'https://www.shopcentre.example/nordstrom', 'Clothing, shoes and accessories.', 'Level 1, next to the main entrance',
	'Dresses, Shoes', 20, 45, NULL, 1, '7001'),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 102, 'Zara', 0, '2', '(415) 555-0112', NULL,
	'https://www.shopcentre.example/zara', 'Fashion for women, men and kids.', 'Level 2', 'Jackets', 50, 33, NULL, 1, '7002'),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 103, 'Bay Noodle Bar', 0, '2', '(415) 555-0113', NULL, NULL,
	'Fresh noodles and dumplings.', 'Level 2, food court', NULL, 70, 58, NULL, 0, '7003');

-- Feedback form of Bayview (TemplateType FeedbackTemplate) and its question and labels.
CREATE TABLE ws_forms(PropertyUUID TEXT, UUID TEXT, Name TEXT, URL TEXT, TemplateType TEXT, Background_Color TEXT);
INSERT INTO ws_forms VALUES ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 'form-1', 'Feedback', NULL, 'FeedbackTemplate',
	'0.1,0.2,0.4,0.8');
CREATE TABLE ws_forms_content(FormUUID TEXT, ContentUUID TEXT, InternalID INTEGER, ContentTypeName TEXT, ContentText TEXT);
INSERT INTO ws_forms_content VALUES
 ('form-1', 'fc1', 1, 'FeedbackQuestion', 'How satisfied are you with your visit?'),
 ('form-1', 'fc2', 2, 'LowLabelValue', 'Not satisfied'), ('form-1', 'fc3', 3, 'HighLabelValue', 'Very satisfied');

-- A property's own graphics replace these ids of the default set (ui/graphic/GraphicMap): buttons green, lobby and
-- welcome backgrounds dark green. Other ids stay as in the app's DefaultGraphics.data.
CREATE TABLE ws_graphics(PropertyUUID TEXT, ID INTEGER, Name TEXT, Bytes BLOB, RGBA TEXT);
INSERT INTO ws_graphics SELECT PropertyUUID, g.ID, g.Name, X'89504E470D0A1A0A0000000D4948445200000004000000040806000000A9F19E7E0000001249444154789C63D0EB0EFF8F8C19481700004E6820F155D827E80000000049454E44AE426082', '1,1,1,1' FROM ws_properties
	JOIN (SELECT 8 AS ID, 'Default_Button' AS Name UNION SELECT 65, 'Small_Button' UNION SELECT 70, 'Toolbar_Button') g
	WHERE HasGraphics = 1;
INSERT INTO ws_graphics SELECT PropertyUUID, g.ID, g.Name, X'89504E470D0A1A0A0000000D4948445200000004000000040806000000A9F19E7E0000001249444154789C63E0B7D5FB8F8C19481700000B89179100F199C70000000049454E44AE426082', '1,1,0.8,1' FROM ws_properties
	JOIN (SELECT 20 AS ID, 'LobbyBackground' AS Name UNION SELECT 74, 'WelcomeBackground') g
	WHERE HasGraphics = 1;
