CREATE TABLE IF NOT EXISTS id_manager_id_store (id_type VARCHAR(255) NOT NULL, id_value VARCHAR(1024) NOT NULL, eid VARCHAR(255) NOT NULL, additional_data TEXT);
CREATE TABLE IF NOT EXISTS id_manager_extra_id_store (id_type VARCHAR(255) NOT NULL, id_value VARCHAR(1024) NOT NULL, eid VARCHAR(255) NOT NULL);
CREATE SEQUENCE IF NOT EXISTS id_manager_eid_generator_doc_id;
CREATE SEQUENCE IF NOT EXISTS id_manager_eid_generator_journal_id;
CREATE SEQUENCE IF NOT EXISTS id_manager_eid_generator_book_id;
CREATE SEQUENCE IF NOT EXISTS id_manager_eid_generator_mbook_id;
