-- Property list: every property, the version of the list, and the list page's title and colour.
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata SELECT Version FROM master.ws_versions WHERE DataType = 1;
CREATE TABLE PropertyList AS SELECT * FROM master.ws_properties;
CREATE TABLE DynPages AS SELECT UUID, Page_Title, Page_Layout, Background_Color, Button_Layout, NULL AS ErrorMessage,
	NULL AS SuccessMessage, IsLobby FROM master.ws_pages WHERE PropertyUUID IS NULL;
