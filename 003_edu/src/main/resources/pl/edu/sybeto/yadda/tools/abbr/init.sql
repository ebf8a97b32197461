CREATE TABLE ad_entry (id VARCHAR(36) PRIMARY KEY, type VARCHAR(255), collection VARCHAR(255), popularity INTEGER NOT NULL DEFAULT 1);
CREATE TABLE ad_name (entry VARCHAR(36) NOT NULL REFERENCES ad_entry (id), idx INTEGER NOT NULL, text TEXT NOT NULL, lang VARCHAR(32), relation VARCHAR(32) NOT NULL, hash VARCHAR(255) NOT NULL, main BOOLEAN NOT NULL, PRIMARY KEY (entry, idx));
CREATE INDEX ad_name_hash ON ad_name (hash);
CREATE TABLE ad_keyword (entry VARCHAR(36) NOT NULL REFERENCES ad_entry (id), idx INTEGER NOT NULL, keyword TEXT NOT NULL, PRIMARY KEY (entry, idx));
CREATE TABLE ad_version (version INTEGER NOT NULL);
INSERT INTO ad_version (version) VALUES (1);
