-- Map of the property in the Smpk-PropertyUUID header: one row per layer and level, PDF holding the layer's PNG.
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata VALUES (1);
CREATE TABLE map(LayerName TEXT, Level TEXT, PDF BLOB);
INSERT INTO map SELECT m.LayerName, m.Level, a.Bytes FROM master.ws_map m JOIN master.ws_map_art a ON a.Name = m.Art
	WHERE (SELECT value FROM request WHERE name = 'smpk-propertyuuid') GLOB m.PropertyUUID ORDER BY m.rowid;
INSERT INTO smpk_error SELECT 404, 'No map for this property' WHERE NOT EXISTS (SELECT 1 FROM map);
