-- Stores: storefront images of the retailers of 10_core.sql, and an event that has ended
-- (events and offers whose end date has passed are hidden by the app).
CREATE TABLE {code}_storefronts (store_id INTEGER, store_image BLOB);
INSERT INTO {code}_storefronts VALUES
 (5001, X'89504E470D0A1A0A0000000D4948445200000008000000060806000000FE05DFFB0000001249444154789C63E8CD4BFE8F0F330C050500C29371711FE707FC0000000049454E44AE426082'),
 (5004, X'89504E470D0A1A0A0000000D4948445200000008000000060806000000FE05DFFB0000001249444154789C6308C9ABFA8F0F330C05050039256B11CA46710E0000000049454E44AE426082');

INSERT INTO {code}_events (image_link, image, location, heading, body, date_from, date_to, time_from, time_to,
 url, url_text, url_buy, times) VALUES
 ('http://cdn.mall-content.example/events/3.jpg', NULL, 'Centre Court', 'Spring Fashion Show',
  'Last season''s show.', date('now', '-30 days'), date('now', '-20 days'), '11:00', '13:00', '', '', '',
  date('now', '-30 days') || ',11:00,13:00');
