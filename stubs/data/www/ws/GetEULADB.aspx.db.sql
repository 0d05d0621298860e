-- Licence agreement: its text and version.
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata SELECT Version FROM master.ws_versions WHERE DataType = 10;
CREATE TABLE data(Text TEXT);
INSERT INTO data SELECT Text FROM master.ws_eula;
