-- Movies of the property in the Smpk-PropertyUUID header that play on the day in the Date field (yyyy-MM-dd,
-- today when missing), with that day's show times.
CREATE TEMP TABLE q AS SELECT (SELECT value FROM request WHERE name = 'smpk-propertyuuid') AS property,
	coalesce((SELECT value FROM request WHERE name = 'Date'), date('now')) AS day;
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata VALUES (1);
CREATE TABLE dailyshowtimes(daily_showtimes_id INTEGER, movie_id INTEGER, theater_id INTEGER, showtime TEXT,
	military_showtime TEXT, show_date TEXT);
INSERT INTO dailyshowtimes SELECT s.rowid, s.movie_id, s.theater_id, s.showtime, s.military_showtime, q.day
	FROM master.ws_showtimes s JOIN master.ws_movies m ON m.movie_id = s.movie_id, q
	WHERE q.property GLOB m.PropertyUUID AND date('now', s.Days || ' days') = q.day ORDER BY s.military_showtime;
CREATE TABLE movies(movie_id INTEGER, title TEXT, genre TEXT, running_time TEXT, rating TEXT, advisory TEXT,
	synopsis TEXT, photos TEXT);
INSERT INTO movies SELECT movie_id, title, genre, running_time, rating, advisory, synopsis, photos
	FROM master.ws_movies, q WHERE q.property GLOB PropertyUUID AND movie_id IN (SELECT movie_id FROM dailyshowtimes);
