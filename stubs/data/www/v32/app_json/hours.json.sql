SELECT date, description, open, close, CAST(week_day AS TEXT) AS week_day FROM centers_daily WHERE center_code = :c ORDER BY date
