SELECT rule_id, rule_value, rule_url FROM app_rules_json ORDER BY rule_id
