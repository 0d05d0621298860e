-- Style posts: blog posts by category (Fashion, Beauty, Trends) and the style stream.
INSERT INTO style (id, category, title, content, image_url, post_date) VALUES
 (1, 'Fashion', 'Autumn Layers', '<p>Five ways to layer knits. See <a href="http://style.example/layers">the looks</a>.</p>',
  'http://cdn.mall-content.example/style/1.jpg', date('now', '-2 days')),
 (2, 'Fashion', 'Denim Guide', '<p>Finding the right fit.</p>', 'http://cdn.mall-content.example/style/2.jpg', date('now', '-5 days')),
 (3, 'Fashion', 'Smart Casual', '<p>Office outfits that work at the weekend.</p>', 'http://cdn.mall-content.example/style/3.jpg', date('now', '-9 days')),
 (4, 'Beauty', 'Winter Skin Care', '<p>Keep skin soft when it is cold.</p>', 'http://cdn.mall-content.example/style/4.jpg', date('now', '-3 days')),
 (5, 'Trends', 'Colour Of The Season', '<p>Deep green is everywhere.</p>', 'http://cdn.mall-content.example/style/5.jpg', date('now', '-1 days'));
INSERT INTO style_stream (id, title, source, image_url, date, link_title, link_url) VALUES
 (11, 'Street Style Snaps', 'Instagram', 'http://cdn.mall-content.example/style/11.jpg', date('now', '-1 days'),
  'SEE MORE', 'http://style.example/stream/11'),
 (12, 'Runway Recap', 'Blog', 'http://cdn.mall-content.example/style/12.jpg', date('now', '-4 days'),
  'READ THE RECAP', 'http://style.example/stream/12');
