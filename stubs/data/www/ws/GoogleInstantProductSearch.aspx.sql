-- As-you-type product suggestions: suggestion words and product titles starting with (a word starting with)
-- searchstring, from the given store's products ("0" = all stores); XML <terms result="..."/> per suggestion.
SELECT '<?xml version="1.0" encoding="utf-8"?><results>' || coalesce(group_concat('<terms result="'
	|| replace(replace(replace(t, '&', '&amp;'), '<', '&lt;'), '"', '&quot;') || '"/>', ''), '') || '</results>' AS body
FROM (SELECT t FROM (
	SELECT Term AS t, 0 AS k FROM ws_product_terms WHERE coalesce(:store, '0') = '0'
	UNION ALL SELECT lower(Title), 1 FROM ws_products JOIN ws_stores USING (DirectoryItemID)
		WHERE coalesce(:store, '0') IN ('0', GoogleAccountID))
	WHERE length(trim(coalesce(:searchstring, ''))) > 1
		AND (t LIKE trim(:searchstring) || '%' OR t LIKE '% ' || trim(:searchstring) || '%')
	GROUP BY t ORDER BY min(k), t LIMIT 10)
