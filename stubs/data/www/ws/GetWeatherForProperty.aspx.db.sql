-- Forecast of the property in the Smpk-PropertyUUID header from today on; Day is the weekday's name.
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata VALUES (1);
CREATE TABLE weather(Day TEXT, Clouds TEXT, Description TEXT, Rain TEXT, Sun TEXT, Thunder TEXT, Snow TEXT,
	MinTemp TEXT, MaxTemp TEXT);
INSERT INTO weather SELECT CASE strftime('%w', 'now', Days || ' days') WHEN '0' THEN 'Sunday' WHEN '1' THEN 'Monday'
	WHEN '2' THEN 'Tuesday' WHEN '3' THEN 'Wednesday' WHEN '4' THEN 'Thursday' WHEN '5' THEN 'Friday' ELSE 'Saturday' END,
	Clouds, Description, Rain, Sun, Thunder, Snow, MinTemp, MaxTemp FROM master.ws_weather
	WHERE (SELECT value FROM request WHERE name = 'smpk-propertyuuid') GLOB PropertyUUID ORDER BY Days;
INSERT INTO smpk_error SELECT 404, 'No weather for this property' WHERE NOT EXISTS (SELECT 1 FROM weather);
