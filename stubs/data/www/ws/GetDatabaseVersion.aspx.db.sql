-- Current versions of the data types listed in the dataType field (e.g. "1,2,3,10") for the property in the
-- Smpk-PropertyUUID header; an error for an unknown property.
INSERT INTO smpk_error SELECT 2, 'Unknown property' WHERE NOT EXISTS (SELECT 1 FROM master.ws_properties WHERE PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid'));
CREATE TABLE metadata(DataType INTEGER, Version INTEGER, Description TEXT);
INSERT INTO metadata SELECT DataType, Version, Description FROM master.ws_versions
	WHERE (PropertyUUID IS NULL OR PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid'))
	AND ',' || (SELECT value FROM request WHERE name = 'dataType') || ',' LIKE '%,' || DataType || ',%';
