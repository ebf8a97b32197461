/*
 * Defines six record-type key strings and a factory method that builds a Record for a given key;
 * SampleMockRecord uses the same keys to choose metadata XML.
 */
package pl.edu.sybeto.synat.content.coansys.importer.mock;

import pl.edu.sybeto.synat.api.services.store.model.Record;

public interface RecordFactory {
    String ARTICLE = "article";
    String JOURNAL = "journal";
    String JOURNAL_ISSUE_1 = "journal_issue_1";
    String JOURNAL_ISSUE_2 = "journal_issue_2";
    String JOURNAL_ISSUE_3 = "journal_issue_3";
    String BOOK = "book";
    Record createRecord(String recordType);
}
