/*
 * Checks RemoveStatementExecutor.executeOperations with mocked MongoFacade, RecordConverter and
 * BinaryContentManager. A REMOVE operation for the unversioned id "recordId" must call
 * findAndRemove with a query on _id only. When a stored document comes back, it is converted to a
 * record, and the binary part's content is deleted through the pointer the manager resolves for
 * that part's stream handler. When nothing is found, no further facade or binary calls may happen.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;

import com.google.common.collect.Sets;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.DBObject;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.store.model.AbstractRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.StandardRecord;
import pl.edu.sybeto.synat.api.services.store.model.TextRecordPart;
import pl.edu.sybeto.synat.services.store.mongodb.api.RecordConverter;
import pl.edu.sybeto.synat.services.store.mongodb.binary.BinaryContentManager;
import pl.edu.sybeto.synat.services.store.mongodb.binary.BinaryContentManager.StoreStreamResult;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations.RecordOperation;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperationsImpl;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MongoFacade;

public class RemoveStatementExecutorTest {

    private static final String OLD_PART_1_CONTENT = "someContent";

    @InjectMocks
    RemoveStatementExecutor executor;

    @Mock
    RecordConverter recordConverter;

    @Mock
    BinaryContentManager storeStreamConverter;

    @Mock
    MongoFacade mongoFacade;
    
    @Mock
    DBObject oldPartBinaryObjectPointer;

    @Mock
    InputStreamHandler oldPart2InputStreamHandler;

    @BeforeMethod
    public void setUp() {
        MockitoAnnotations.initMocks(this);
    }
    
    
    /**
     * Checks if removal of record with multiple parts works correctly
     * @throws Exception 
     */
    @Test
    public void executeStatementComplexOperation() throws Exception {
        // given
        final DBObject unversionedIdQuery = BasicDBObjectBuilder.start("_id", "recordId").get();
    	// The operation carries no version, and the query below holds only _id, so removal is not
    	// conditioned on any version.
    	MergedOperations operations = buildSampleMergedOperations();
        Record existingRecord = buildSampleExistingRecord();
        DBObject existingObject = new BasicDBObject();
        when(mongoFacade.findAndRemove(unversionedIdQuery)).thenReturn(existingObject);
        // The stub returns existingRecord only for this exact object with the literal arguments
        // false, null, false.
        when(recordConverter.convertDBObjectToRecord((BasicDBObject) existingObject, false, null, false)).thenReturn(existingRecord);

        // when
        executor.executeOperations(operations);

        // then
        verify(mongoFacade).findAndRemove(unversionedIdQuery);
        // Only the binary part oldPart2 gets its pointer resolved; the text part oldPart1 causes
        // no binary calls, which verifyNoMoreInteractions below enforces.
        verify(storeStreamConverter).resolvePointerOfInputStreamHandler(any(InputStreamHandler.class));
        // The pointer stubbed in buildSampleExistingRecord must be the one passed to
        // removeBinaryContent.
        verify(storeStreamConverter).removeBinaryContent(oldPartBinaryObjectPointer);
        verifyNoMoreInteractions(mongoFacade, storeStreamConverter);
    }
    
    /**
     * Check if status operation ends when record is not found for deletion
     * @throws Exception 
     */
    @Test
    public void executeStatementSourceObjectNotFound() throws Exception {
    	// given
    	final DBObject unversionedIdQuery = BasicDBObjectBuilder.start("_id", "recordId").get();
    	MergedOperations operations = buildSampleMergedOperations();
        // A null result means no document was found and removed.
        when(mongoFacade.findAndRemove(unversionedIdQuery)).thenReturn(null);
    	
    	// when
    	executor.executeOperations(operations);
    	
    	// then
    	verify(mongoFacade).findAndRemove(unversionedIdQuery);
        // With nothing removed there is no conversion and no binary content is touched.
        verifyNoMoreInteractions(mongoFacade, storeStreamConverter);
    }


    // -------------------------- helper methods ---------------------------

    private MergedOperations buildSampleMergedOperations()
    {
        MergedOperations operations = new MergedOperationsImpl();
        operations.setRecordOperation(RecordOperation.REMOVE);
        operations.setRecordId(new RecordId("recordId"));
        
        return operations;
    }
    
    private Record buildSampleExistingRecord() throws Exception
    {
        // Resolving the binary part's handler yields oldPartBinaryObjectPointer, so the removal
        // test can check that this exact pointer is deleted.
        when(storeStreamConverter.resolvePointerOfInputStreamHandler(oldPart2InputStreamHandler)).thenReturn(new StoreStreamResult(oldPartBinaryObjectPointer, 1234, false));

        Map<String, AbstractRecordPart> existingParts = new HashMap<>();
        existingParts.put("oldPart1", new TextRecordPart("oldPart1", new Date(), Sets.newHashSet("oldPart1tag1", "oldPart1tag2"), OLD_PART_1_CONTENT));
        existingParts.put("oldPart2", new BinaryRecordPart("oldPart2", new Date(), Sets.newHashSet("oldPart1tag"), oldPart2InputStreamHandler, 1234));
        
        // Version 1 record with one text part and one binary part, matching the two cases the
        // removal test distinguishes.
        return new StandardRecord(new RecordId("recordId", 1), false, new Date(), Sets.newHashSet("oldTag1", "oldTag22"), existingParts, new HashMap<>());
    }
}
