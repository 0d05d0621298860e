-- Details of the property in the Smpk-PropertyUUID header: directory, dynamic pages and feedback form; an error
-- for an unknown property.
INSERT INTO smpk_error SELECT 2, 'Unknown property' WHERE NOT EXISTS (SELECT 1 FROM master.ws_properties WHERE PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid'));
CREATE TEMP TABLE q AS SELECT (SELECT value FROM request WHERE name = 'smpk-propertyuuid') AS property;
CREATE TABLE metadata(Version INTEGER, PropertyName TEXT, PropertyUUID TEXT);
INSERT INTO metadata SELECT v.Version, p.Name, p.PropertyUUID FROM master.ws_properties p
	JOIN master.ws_versions v ON v.PropertyUUID = p.PropertyUUID AND v.DataType = 2 WHERE p.PropertyUUID = (SELECT property FROM q);
CREATE TABLE Categories AS SELECT Name, DirectoryItemIDs FROM master.ws_categories WHERE PropertyUUID = (SELECT property FROM q);
CREATE TABLE DirectoryItems AS SELECT p.PropertyID, s.DirectoryItemID, s.Name, GiftCards, Level, Phone, Email, Website,
	Description, Location, Products, MapLocationX, MapLocationY, NULL AS Logo, StoreFrontURL, IsEntrance, GoogleAccountID
	FROM master.ws_stores s JOIN master.ws_properties p USING (PropertyUUID) WHERE PropertyUUID = (SELECT property FROM q);
CREATE TABLE DynPages AS SELECT UUID, Page_Title, Page_Layout, Background_Color, Button_Layout, NULL AS ErrorMessage,
	NULL AS SuccessMessage, IsLobby FROM master.ws_pages WHERE PropertyUUID = (SELECT property FROM q);
CREATE TABLE DynContent AS SELECT UUID, PageUUID, ContentType, DisplayOrder FROM master.ws_content
	WHERE PageUUID IN (SELECT UUID FROM DynPages);
CREATE TABLE DynButton AS SELECT * FROM master.ws_buttons WHERE UUID IN (SELECT UUID FROM DynContent);
CREATE TABLE DynImage AS SELECT * FROM master.ws_images WHERE UUID IN (SELECT UUID FROM DynContent);
CREATE TABLE DynParagraph AS SELECT * FROM master.ws_paragraphs WHERE UUID IN (SELECT UUID FROM DynContent);
CREATE TABLE DynPhoneNumber AS SELECT * FROM master.ws_phones WHERE UUID IN (SELECT UUID FROM DynContent);
CREATE TABLE DynWebLink AS SELECT * FROM master.ws_weblinks WHERE UUID IN (SELECT UUID FROM DynContent);
CREATE TABLE forms AS SELECT UUID, Name, URL, TemplateType, Background_Color FROM master.ws_forms
	WHERE PropertyUUID = (SELECT property FROM q);
CREATE TABLE formscontent AS SELECT * FROM master.ws_forms_content WHERE FormUUID IN (SELECT UUID FROM forms);
