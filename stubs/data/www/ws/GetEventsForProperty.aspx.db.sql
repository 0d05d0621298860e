-- Events of the property in the Smpk-PropertyUUID header, publish and removal dates counted from now.
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata VALUES (1);
CREATE TABLE events(ArticleCopy TEXT, Center TEXT, Headline TEXT, PagePublishDate TEXT, PageRemovalDate TEXT);
INSERT INTO events SELECT ArticleCopy, (SELECT value FROM request WHERE name = 'smpk-propertyuuid'), Headline, datetime('now', PublishDays || ' days'),
	datetime('now', RemovalDays || ' days') FROM master.ws_events
	WHERE (SELECT value FROM request WHERE name = 'smpk-propertyuuid') GLOB PropertyUUID;
