-- Facebook wall of the property in the Smpk-PropertyUUID header; times are "MM/dd/yyyy hh:mm:ss AM|PM", counted
-- back from now.
CREATE TEMP TABLE q AS SELECT (SELECT value FROM request WHERE name = 'smpk-propertyuuid') AS property;
CREATE TABLE metadata(Version INTEGER);
INSERT INTO metadata VALUES (1);
CREATE TABLE profiles(id TEXT, is_owner INTEGER, name TEXT, pic_square TEXT);
INSERT INTO profiles SELECT id, is_owner, name, pic_square FROM master.ws_fb_profiles, q WHERE q.property GLOB PropertyUUID;
CREATE TABLE posts(post_id TEXT, message TEXT, created_time TEXT, actor_id TEXT, update_time TEXT);
INSERT INTO posts SELECT post_id, message,
	strftime('%m/%d/%Y ', 'now', -Hours || ' hours') || printf('%02d', (strftime('%H', 'now', -Hours || ' hours') + 11) % 12 + 1)
		|| strftime(':%M:%S', 'now', -Hours || ' hours') || iif(strftime('%H', 'now', -Hours || ' hours') < '12', ' AM', ' PM'),
	actor_id, strftime('%m/%d/%Y ', 'now', -Hours || ' hours') || printf('%02d', (strftime('%H', 'now', -Hours || ' hours') + 11) % 12 + 1)
		|| strftime(':%M:%S', 'now', -Hours || ' hours') || iif(strftime('%H', 'now', -Hours || ' hours') < '12', ' AM', ' PM')
	FROM master.ws_fb_posts, q WHERE q.property GLOB PropertyUUID ORDER BY Hours;
CREATE TABLE attachments(post_id TEXT, type TEXT, icon TEXT, src TEXT, src_big TEXT, src_small TEXT, video_url TEXT,
	text TEXT, src_width INTEGER, src_height INTEGER, src_big_width INTEGER, src_big_height INTEGER,
	src_small_width INTEGER, src_small_height INTEGER);
INSERT INTO attachments SELECT a.post_id, type, icon, src, src_big, src, video_url, text, 130, 100, 720, 540, 130, 100
	FROM master.ws_fb_attachments a JOIN posts p ON p.post_id = a.post_id ORDER BY p.rowid;
CREATE TABLE comments(post_id TEXT, id TEXT, message TEXT, time TEXT, actor_id TEXT);
INSERT INTO comments SELECT c.post_id, id, c.message,
	strftime('%m/%d/%Y ', 'now', -Hours || ' hours') || printf('%02d', (strftime('%H', 'now', -Hours || ' hours') + 11) % 12 + 1)
		|| strftime(':%M:%S', 'now', -Hours || ' hours') || iif(strftime('%H', 'now', -Hours || ' hours') < '12', ' AM', ' PM'),
	c.actor_id FROM master.ws_fb_comments c JOIN posts p ON p.post_id = c.post_id;
INSERT INTO smpk_error SELECT 404, 'No Facebook page for this property' WHERE NOT EXISTS (SELECT 1 FROM posts);
