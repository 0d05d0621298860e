-- Records a user action (the post itself is kept by the stub); an empty answer, or an error when the
-- Smpk-PropertyUUID header names an unknown property.
INSERT INTO smpk_error SELECT 2, 'Unknown property' WHERE (SELECT value FROM request WHERE name = 'smpk-propertyuuid') IS NOT NULL
	AND NOT EXISTS (SELECT 1 FROM master.ws_properties WHERE PropertyUUID = (SELECT value FROM request WHERE name = 'smpk-propertyuuid'));
