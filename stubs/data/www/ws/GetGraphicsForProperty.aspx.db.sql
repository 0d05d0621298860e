-- Graphics of the property in the Smpk-PropertyUUID header (ids of ui/graphic/GraphicMap); an error for an unknown
-- property.
INSERT INTO smpk_error SELECT 2, 'Unknown property' WHERE NOT EXISTS (SELECT 1 FROM master.ws_properties WHERE PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid'));
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata SELECT Version FROM master.ws_versions WHERE DataType = 3 AND PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid');
CREATE TABLE images AS SELECT ID, Name, Bytes, RGBA FROM master.ws_graphics WHERE PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid');
