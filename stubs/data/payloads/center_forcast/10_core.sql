-- Payload center_forcast: weather forecast and opening hours of every centre for the next 7 days.
CREATE TABLE center_forcast (center_code TEXT, date TEXT, low TEXT, high TEXT, summary TEXT, open TEXT, close TEXT);
WITH RECURSIVE d(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM d WHERE n < 6),
 c(code, base) AS (VALUES ('brandon', 70), ('countryside', 72), ('valencia', 60))
INSERT INTO center_forcast SELECT code, date('now', '+' || n || ' days'), base + n % 3, base + 12 + n % 4,
 CASE n % 3 WHEN 0 THEN 'Sunny' WHEN 1 THEN 'Partly cloudy' ELSE 'Showers' END,
 CASE strftime('%w', 'now', '+' || n || ' days') WHEN '0' THEN '11:00' ELSE '10:00' END,
 CASE strftime('%w', 'now', '+' || n || ' days') WHEN '0' THEN '18:00' ELSE '21:00' END FROM c, d;
