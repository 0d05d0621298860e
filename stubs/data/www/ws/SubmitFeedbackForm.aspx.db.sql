-- Feedback form answer (the post itself is recorded by the stub): an error unless the response field holds a
-- feedback with a rating from 1 to 5 for the property in the Smpk-PropertyUUID header.
CREATE TEMP TABLE q AS SELECT coalesce((SELECT value FROM request WHERE name = 'response'), '') AS xml,
	coalesce((SELECT value FROM request WHERE name = 'smpk-propertyuuid'), '') AS property;
INSERT INTO smpk_error SELECT 400, 'Invalid feedback' FROM q WHERE q.property = '' OR instr(q.xml, '<feedback') = 0
	OR NOT (q.xml GLOB '*<rating value="[1-5]"*');
