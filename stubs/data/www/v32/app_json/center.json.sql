SELECT page_status, image_url, page_url, image_text FROM center_home WHERE center_code = :c
