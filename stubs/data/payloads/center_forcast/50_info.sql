-- Payload center_forcast, centre hours part: the daily hours of every centre (centers_daily) and the
-- forecast's open/close taken from them, so a closed day is closed on every screen.
CREATE TABLE centers_daily AS SELECT * FROM master.centers_daily;
UPDATE center_forcast SET
 open = (SELECT d.open FROM centers_daily d WHERE d.center_code = center_forcast.center_code AND d.date = center_forcast.date),
 close = (SELECT d.close FROM centers_daily d WHERE d.center_code = center_forcast.center_code AND d.date = center_forcast.date)
WHERE EXISTS (SELECT 1 FROM centers_daily d WHERE d.center_code = center_forcast.center_code AND d.date = center_forcast.date);
