-- Product search data of the web service (GoogleProductSearch.aspx, GoogleInstantProductSearch.aspx): three more
-- stores of Bayview (IsEntrance 0: the stores product search and the shopping list look up) and their products.
-- A product belongs to a store by DirectoryItemID; its property, GoogleAccountID and name come from ws_stores.
INSERT INTO ws_stores VALUES
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 111, 'Denim Republic', 0, '1', '(415) 555-0121', NULL, NULL,
	'Jeans and denim for everyone.', 'Level 1', 'Jeans, Jackets', 180, 240, NULL, 0, '7011'),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 112, 'Urban Threads', 0, '2', '(415) 555-0122', NULL, NULL,
	'Shirts, dresses and kids wear.', 'Level 2', 'Shirts, Dresses', 260, 120, NULL, 0, '7012'),
 ('a7f3c2d1-5b6e-4f80-9a1b-2c3d4e5f6071', 113, 'Sole Mates', 0, '1', '(415) 555-0123', NULL, NULL,
	'Shoes, boots and sneakers.', 'Level 1', 'Shoes', 380, 300, NULL, 0, '7013');
CREATE TABLE ws_products(DirectoryItemID INTEGER, Title TEXT, Brand TEXT, Price REAL, Availability TEXT,
	Description TEXT);
INSERT INTO ws_products VALUES
 (111, 'Slim Fit Blue Jeans', 'Levon', 79.95, 'in stock', 'Classic five pocket jeans in a slim fit.'),
 (111, 'Black Skinny Jeans', 'Levon', 89.50, 'in stock', 'Stretch denim skinny jeans, washed black.'),
 (111, 'Relaxed Jeans', 'Wrangford', 59.00, 'limited availability', 'Relaxed straight leg jeans.'),
 (111, 'Denim Jacket', 'Levon', 119.00, 'in stock', 'Trucker jacket in mid blue denim.'),
 (112, 'Kids Jeans', 'Urbanite', 29.99, 'in stock', 'Soft jeans for kids, elastic waist.'),
 (112, 'Bootcut Jeans', 'Urbanite', 64.00, 'in stock', 'Bootcut jeans in dark indigo.'),
 (112, 'Red Oxford Shirt', 'Urbanite', 45.00, 'in stock', 'Button down oxford shirt in red.'),
 (112, 'White Linen Shirt', 'Coastline', 55.00, 'in stock', 'Light linen shirt for summer.'),
 (112, 'Red Summer Dress', 'Coastline', 72.00, 'in stock', 'Floral summer dress, knee length.'),
 (113, 'Leather Boots', 'Stridewell', 149.00, 'in stock', 'Ankle boots in brown leather, pair with jeans.'),
 (113, 'Running Shoes', 'Stridewell', 99.00, 'in stock', 'Light running shoes with foam sole.'),
 (113, 'Red Canvas Sneakers', 'Pacer', 39.95, 'out of stock', 'Low top canvas sneakers.');
-- Words the search suggests: as-you-type completions and, for a string that finds nothing, the alternate
-- spellings (words sharing its first two letters).
CREATE TABLE ws_product_terms(Term TEXT);
INSERT INTO ws_product_terms VALUES ('jeans'), ('jacket'), ('dress'), ('shirt'), ('shoes'), ('sneakers'), ('boots'),
 ('denim'), ('red'), ('leather'), ('linen');
