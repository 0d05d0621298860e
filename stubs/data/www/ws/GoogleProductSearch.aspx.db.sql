-- Product search (SQLite answer) computed from the request: the property's products whose text holds every
-- word of searchstring (a string that finds nothing is searched as its first alternate spelling instead),
-- store filter (AccountID, "0" = all stores), order by relevance or price (sortterm 0/1, sortdirection 0 = up),
-- at most maxresultsperstore per store (all stores only), then the page startindex / numrows (at most 25).
CREATE TEMP TABLE q AS SELECT
	(SELECT value FROM request WHERE name = 'smpk-propertyuuid') AS property,
	lower(trim(coalesce((SELECT value FROM request WHERE name = 'searchstring'), ''))) AS s,
	coalesce(nullif((SELECT value FROM request WHERE name = 'store'), ''), '0') AS shop,
	max(0, coalesce(CAST((SELECT value FROM request WHERE name = 'startindex') AS INTEGER), 0)) AS start,
	min(25, coalesce(CAST((SELECT value FROM request WHERE name = 'numrows') AS INTEGER), 25)) AS rows,
	coalesce((SELECT value FROM request WHERE name = 'sortterm'), '0') = '1' AS byprice,
	coalesce((SELECT value FROM request WHERE name = 'sortdirection'), '1') = '0' AS up,
	CAST(nullif((SELECT value FROM request WHERE name = 'maxresultsperstore'), '') AS INTEGER) AS perstore,
	coalesce((SELECT value FROM request WHERE name = 'thumbsize'), '50') AS thumb,
	coalesce((SELECT value FROM request WHERE name = 'mediumsize'), '100') AS medium;
CREATE TEMP TABLE items AS SELECT p.rowid AS id, p.*, s.GoogleAccountID AS AccountID, s.Name AS Store
	FROM master.ws_products p JOIN master.ws_stores s USING (DirectoryItemID), q
	WHERE s.PropertyUUID = q.property AND (q.shop = '0' OR s.GoogleAccountID = q.shop);
-- the search string itself (rank 0), then its alternate spellings
CREATE TEMP TABLE cand AS SELECT 0 AS rank, s FROM q
	UNION ALL SELECT row_number() OVER (ORDER BY Term), Term FROM master.ws_product_terms, q
	WHERE length(q.s) > 1 AND substr(Term, 1, 2) = substr(q.s, 1, 2) AND Term <> q.s;
CREATE TEMP TABLE words AS WITH RECURSIVE w(rank, word, rest) AS (
		SELECT rank, '', s || ' ' FROM cand
		UNION ALL SELECT rank, substr(rest, 1, instr(rest, ' ') - 1), ltrim(substr(rest, instr(rest, ' ') + 1))
		FROM w WHERE rest <> '')
	SELECT rank, word FROM w WHERE word <> '';
-- score: 3 per word in the title, 2 in brand or store, 1 in the description
CREATE TEMP TABLE hits AS SELECT words.rank, items.id,
	sum(3 * (instr(lower(Title), word) > 0) + 2 * (instr(lower(Brand || ' ' || Store), word) > 0)
		+ (instr(lower(Description), word) > 0)) AS rel,
	min(instr(lower(Title || ' ' || Brand || ' ' || Store || ' ' || Description), word)) > 0 AS every
	FROM words, items GROUP BY words.rank, items.id;
CREATE TEMP TABLE used AS SELECT coalesce((SELECT min(rank) FROM hits WHERE every), 0) AS rank;
CREATE TEMP TABLE found AS SELECT items.*, hits.rel,
	row_number() OVER (ORDER BY
		CASE WHEN q.up THEN CASE WHEN q.byprice THEN Price ELSE rel END END,
		CASE WHEN NOT q.up THEN CASE WHEN q.byprice THEN Price ELSE rel END END DESC, items.id) AS pos
	FROM items JOIN hits ON hits.id = items.id, used, q WHERE hits.rank = used.rank AND hits.every;
CREATE TEMP TABLE shown AS SELECT found.*, row_number() OVER (ORDER BY pos) - 1 AS idx FROM found, q
	WHERE q.perstore IS NULL OR q.shop <> '0'
		OR (SELECT count(*) FROM found f WHERE f.AccountID = found.AccountID AND f.pos <= found.pos) <= q.perstore;

CREATE TABLE Products(AccountID TEXT, DirectoryItemID INTEGER, Availability TEXT, Title TEXT, Brand TEXT,
	Price REAL, Thumbnail TEXT, Medium TEXT, FullSize TEXT, Store TEXT, Description TEXT);
INSERT INTO Products SELECT AccountID, DirectoryItemID, Availability, Title, Brand, Price,
	'https://webservices.api.example/images/products/' || id || '_' || q.thumb || '.png',
	'https://webservices.api.example/images/products/' || id || '_' || q.medium || '.png',
	'https://webservices.api.example/images/products/' || id || '_full.png', Store, Description
	FROM shown, q WHERE idx >= q.start AND idx < q.start + q.rows ORDER BY idx;
CREATE TABLE Metadata(SearchString TEXT, StartIndex INTEGER, TotalResults INTEGER);
INSERT INTO Metadata SELECT cand.s, q.start, (SELECT count(*) FROM shown) FROM cand, used, q WHERE cand.rank = used.rank;
CREATE TABLE AltSuggestions(SearchString TEXT);
INSERT INTO AltSuggestions SELECT s FROM cand WHERE rank > 0 ORDER BY rank;
