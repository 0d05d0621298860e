SELECT '<html><body><h1>' || image_text || '</h1><p>News and events of the centre.</p></body></html>' AS body
FROM center_home WHERE center_code = :c
