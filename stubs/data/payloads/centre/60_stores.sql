-- Gift cards: the gift_cards service of centre {code} (table made by 50_info.sql); its link opens in the app.
INSERT INTO {code}_services (service_type, title, description, phone_number, email) VALUES
 ('gift_cards', 'Westfield Gift Cards', '<p>Gift cards are accepted in most stores. <a href="http://www.shopcentre.example/giftcards">Where to use them</a>.</p>', '', '');
