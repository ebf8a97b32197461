package pl.edu.sybeto.synat.content.coansys.importer.mock;

import pl.edu.sybeto.synat.api.services.store.model.Record;

/**
 * Returns an article record on the first call, then its ancestors (journal issues and journal) on the following calls,
 * and null afterwards.
 */
public class AncestorRecordFactory implements RecordFactory {

    /**
     * Counts calls regardless of id. Call 0 gives article, calls 1 to 3 give journal_issue_1 to
     * journal_issue_3, call 4 gives journal, and later calls give null.
     */
    private int ancestorsAmount = 0;
    

    @Override
    public Record createRecord(String id) {
        Record record = null; 
        if(ancestorsAmount == 0){
            record = SampleMockRecord.getMockRecord(id, "article");
        } else if (ancestorsAmount == 1){
            record = SampleMockRecord.getMockRecord(id, "journal_issue_1");
        } else if (ancestorsAmount == 2){
            record = SampleMockRecord.getMockRecord(id, "journal_issue_2");
        } else if (ancestorsAmount == 3){
            record = SampleMockRecord.getMockRecord(id, "journal_issue_3");
        }else if (ancestorsAmount == 4){
            record = SampleMockRecord.getMockRecord(id, "journal");
        } 
        // Keeps incrementing after 4, so every later call returns null.
        ancestorsAmount++;
        return record;
    }

    public AncestorRecordFactory() {

    }

}
