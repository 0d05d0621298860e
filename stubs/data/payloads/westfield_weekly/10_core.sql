-- Payload westfield_weekly: the weekly refresh of the company figures and the app rules.
CREATE TABLE westfield_stats (numberOfMalls TEXT, numberOfRetailers TEXT, numberOfVisits TEXT, profolioValue TEXT);
INSERT INTO westfield_stats VALUES ('3', '1,250', '112 million', '$26 billion');
CREATE TABLE app_rules (rule INTEGER PRIMARY KEY, rule_state INTEGER);
INSERT INTO app_rules VALUES (3, 1), (4, 0), (5, 0);
