-- The user's own database (asset databases/android_user_v1.sqlite), read by main_app.AppDatabaseLocal.
CREATE TABLE centers_favorites (center_code TEXT PRIMARY KEY, date_added TEXT);
CREATE TABLE centers_history (center_code TEXT PRIMARY KEY, center_name TEXT, date_selected TEXT);
