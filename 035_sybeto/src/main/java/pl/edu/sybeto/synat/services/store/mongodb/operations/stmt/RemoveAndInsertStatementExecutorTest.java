/*
 * Drives RemoveAndInsertStatementExecutor.executeOperations against mocked MongoFacade,
 * RecordConverter and BinaryContentManager. It covers four cases: updating a stored record,
 * inserting when none is found, rejecting an operation whose version differs from the stored one,
 * and failing when the versioned update matches no document. Each test builds the same MODIFY
 * operation set for the id "recordId" and stubs findOne on the id-only query. Each then checks
 * which facade calls happened and what Record reached convertRecordToDBObject. An update is
 * expected only against the query that also pins the version read from the store.
 */
package pl.edu.sybeto.synat.services.store.mongodb.operations.stmt;

import static org.hamcrest.MatcherAssert.assertThat;
import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoMoreInteractions;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import com.google.common.collect.Sets;
import com.mongodb.BasicDBObject;
import com.mongodb.BasicDBObjectBuilder;
import com.mongodb.CommandResult;
import com.mongodb.DBObject;
import com.mongodb.WriteResult;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.hamcrest.Matchers;
import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.Mockito;
import org.mockito.MockitoAnnotations;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.remoting.InputStreamHandler;
import pl.edu.sybeto.synat.api.services.store.PartType;
import pl.edu.sybeto.synat.api.services.store.exception.OptimisticLockException;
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
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations.PartData;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperations.RecordOperation;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MergedOperationsImpl;
import pl.edu.sybeto.synat.services.store.mongodb.operations.MongoFacade;

public class RemoveAndInsertStatementExecutorTest {

    /**
     * Bytes of the new binary part; the verifiers compare the captured part's stream against a
     * fresh stream over the same array.
     */
    private static final byte[] binaryInputData = "23456".getBytes();
    private static final String NEW_TEXT_PART_CONTENT = "1234";
    private static final String OLD_PART_1_CONTENT = "someContent";

    @InjectMocks
    RemoveAndInsertStatementExecutor executor;

    @Mock
    RecordConverter recordConverter;

    @Mock
    BinaryContentManager storeStreamConverter;

    @Mock
    MongoFacade mongoFacade;

    @Mock
    WriteResult writeResult;

    /**
     * Captures the Record the executor hands to convertRecordToDBObject, so the tests can inspect
     * the merged result rather than the DBObject mock the converter returns.
     */
    @Captor
    ArgumentCaptor<Record> captor;

    /**
     * Pointer returned for the old binary part by the stub set up in buildSampleExistingRecord.
     */
    @Mock
    DBObject oldPartBinaryObjectPointer;

    @Mock
    InputStreamHandler oldPart2InputStreamHandler;
    
    /**
     * Query by id alone, used to read the current record; BasicDBObject compares by content, so an
     * equal query built by the executor matches the stubs and verifications.
     */
    final DBObject unversionedIdQuery = BasicDBObjectBuilder.start("_id", "recordId").get();
    /**
     * Id plus version 1, the version of the sample existing record, so the write only hits the
     * document if its version is still the one that was read.
     */
    final DBObject versionedIdQuery = BasicDBObjectBuilder.
                start("_id", "recordId").
                add("v", 1).get();
    
    @BeforeMethod
    public void setUp() {
        // Runs before every test so stubs and recorded interactions from one test do not leak into
        // the next.
        MockitoAnnotations.initMocks(this);
    }

    /**
     * Tests if operations on text and binary parts, tags addition and modification works correctly
     * when updating existing record.
     *
     * @throws Exception
     */
    @Test
    public void shouldProperlyUpdateRecordWhenReplacing() throws Exception {
        // given
        MergedOperations operations = buildSampleMergedOperations();
        // Stored record at version 1 with a text part oldPart1, a binary part oldPart2 and two
        // record tags.
        Record existingRecord = buildSampleExistingRecord();
        DBObject updatedObject = setUpMocksForUpdateExisting(existingRecord);

        // when
        executor.executeOperations(operations);

        // then
        verify(recordConverter).convertRecordToDBObject(captor.capture());
        // The read uses the id-only query while the write below uses the versioned one, whose
        // version 1 comes from the stored record, not from the operation's unversioned id.
        verify(mongoFacade).findOne(unversionedIdQuery);
        verify(mongoFacade).udpateCurrent(versionedIdQuery, updatedObject);
        // Expects version 2, one more than the stored version 1.
        verifyUpdatedRecord(captor.getValue());
        // storeStreamConverter is not included here, so binary-store calls made during the update
        // are not restricted by this test.
        verifyNoMoreInteractions(mongoFacade);
    }

    /**
     * Stubs the successful update path: findOne returns an empty BasicDBObject, the converter
     * turns exactly that object into existingRecord, and the write result reports one updated
     * document. Returns the DBObject the converter yields so the caller can verify it is the one
     * passed to udpateCurrent.
     */
    private DBObject setUpMocksForUpdateExisting(Record existingRecord) {
        DBObject existingObject = new BasicDBObject();
        when(mongoFacade.findOne(unversionedIdQuery)).thenReturn(existingObject);
        // The stub matches only a call with this exact object and the literal arguments false,
        // null, false; any other arguments get Mockito's default null.
        when(recordConverter.convertDBObjectToRecord((BasicDBObject) existingObject, false, null, false)).thenReturn(existingRecord);
        
        DBObject updatedObject = Mockito.mock(DBObject.class);
        when(recordConverter.convertRecordToDBObject(any(Record.class))).thenReturn(updatedObject);
        when(mongoFacade.udpateCurrent(Mockito.eq(versionedIdQuery), any(DBObject.class))).thenReturn(writeResult);
        
        CommandResult lastError = mock(CommandResult.class);
        when(lastError.getException()).thenReturn(null);
        // A count of 1 means one document matched the versioned query, which the executor treats
        // as success; executeStatementConcurrentUpdate uses 0 instead.
        when(writeResult.getN()).thenReturn(1);    // OK
        return updatedObject;
    }

    /**
     * When record doesn't exist, but before operation versionId wasn't set, then new empty entity should
     * be created, set as target of operations and then inserted.
     *
     * @throws Exception
     */
    @Test
    public void shouldInsertNewObjectWhenCurrentDoesntExist() throws Exception {
        // given
        MergedOperations operations = buildSampleMergedOperations();
        // With findOne returning null the executor takes the insert path instead of the update
        // path.
        when(mongoFacade.findOne(unversionedIdQuery)).thenReturn(null);
        DBObject objectToStore = mock(DBObject.class);
        when(recordConverter.convertRecordToDBObject(any(Record.class))).thenReturn(objectToStore);

        // when
        executor.executeOperations(operations);

        // then
        verify(mongoFacade).findOne(unversionedIdQuery);
        verify(recordConverter).convertRecordToDBObject(captor.capture());
        // insertToCurrent rather than udpateCurrent, and no binary-store calls at all, as checked
        // two lines below.
        verify(mongoFacade).insertToCurrent(objectToStore);
        // The new record gets version 1 even though the operation's id carried no version.
        verifyCreatedRecord(captor.getValue());
        verifyNoMoreInteractions(mongoFacade, storeStreamConverter);
    }

    @Test(expectedExceptions = OptimisticLockException.class)
    public void executeStatementOptimisticLockingFailed() throws Exception {
        // given
        MergedOperations operations = buildSampleMergedOperations();
        // The operation expects version 777 while the stored record has version 1, so the executor
        // must reject it before converting or writing anything.
        operations.setRecordId(new RecordId("recordId", 777));
        Record existingRecord = buildSampleExistingRecord();
        DBObject existingObject = new BasicDBObject();
        when(mongoFacade.findOne(unversionedIdQuery)).thenReturn(existingObject);
        when(recordConverter.convertDBObjectToRecord((BasicDBObject) existingObject, false, null, false)).thenReturn(existingRecord);

        // Verifications sit in finally so they run even though the call throws; a failing
        // verification there replaces the expected exception and fails the test.
        try {
            // when
            executor.executeOperations(operations);
        } finally {
            // then
        	verify(mongoFacade).findOne(unversionedIdQuery);
            // Only the read happened: no update, no insert and no binary-content calls.
            verifyNoMoreInteractions(mongoFacade, storeStreamConverter);
        }
    }

    @Test(expectedExceptions = InternalOptimisticLockException.class)
    public void executeStatementConcurrentUpdate() throws Exception {
        // given
        MergedOperations operations = buildSampleMergedOperations();
        Record existingRecord = buildSampleExistingRecord();
        DBObject existingObject = new BasicDBObject();
        when(mongoFacade.findOne(unversionedIdQuery)).thenReturn(existingObject);
        when(recordConverter.convertDBObjectToRecord((BasicDBObject) existingObject, false, null, false)).thenReturn(existingRecord);
        
        DBObject updatedObject = Mockito.mock(DBObject.class);
        when(recordConverter.convertRecordToDBObject(any(Record.class))).thenReturn(updatedObject);
        when(mongoFacade.udpateCurrent(Mockito.eq(versionedIdQuery), any(DBObject.class))).thenReturn(writeResult);
        
        CommandResult lastError = mock(CommandResult.class);
        when(lastError.getException()).thenReturn(null);
        // Zero matched documents models another writer changing the version between read and
        // write; the executor must then throw InternalOptimisticLockException, not
        // OptimisticLockException.
        when(writeResult.getN()).thenReturn(0);                                // CONCURRENT UPDATE!

        try {
            // when
            executor.executeOperations(operations);
        } finally {
            // then
            verify(recordConverter).convertRecordToDBObject(captor.capture());
            verify(mongoFacade).findOne(unversionedIdQuery);
            verify(mongoFacade).udpateCurrent(versionedIdQuery, updatedObject);
            Record createdRecord = captor.getValue();
            // The merged record was still built with version 2 before the write reported no match.
            verifyUpdatedRecord(createdRecord);
            verifyNoMoreInteractions(mongoFacade, storeStreamConverter);
        }
    }

    // -------------------------- helper methods ---------------------------

    private MergedOperations buildSampleMergedOperations() {
        ByteArrayInputStream binaryInputStream = new ByteArrayInputStream(binaryInputData);

        MergedOperations operations = new MergedOperationsImpl();
        // Sample set: MODIFY of "recordId" with no version, a new SOURCE text part, a new DERIVED
        // binary part read from a stream, four record tags and one tag per new part.
        operations.setRecordOperation(RecordOperation.MODIFY);
        operations.setRecordId(new RecordId("recordId"));
        operations.addPartData("textPart", new PartData(PartType.SOURCE, NEW_TEXT_PART_CONTENT));
        operations.addPartData("binaryPart", new PartData(PartType.DERIVED, binaryInputStream));
        // The verifiers assert only tag:tag2, tagb:tag3 and tag4 with hasItems, which checks
        // inclusion, so the presence of tag:tag1 or the old record tags is neither required nor
        // forbidden.
        operations.addRecordTags("tag:tag1", "tag:tag2", "tagb:tag3", "tag4");
        operations.setPartTags("textPart", "partTag:1");
        operations.setPartTags("binaryPart", "partTagB:2");
        return operations;
    }

    private Record buildSampleExistingRecord() throws Exception {
        // Resolving the old binary part's handler yields oldPartBinaryObjectPointer with size
        // 1234; this must be stubbed here because the part built below holds that handler.
        when(storeStreamConverter.resolvePointerOfInputStreamHandler(oldPart2InputStreamHandler)).thenReturn(new StoreStreamResult(oldPartBinaryObjectPointer, 1234, false));

        Map<String, AbstractRecordPart> existingParts = new HashMap<>();
        existingParts.put("oldPart1", new TextRecordPart("oldPart1", new Date(), Sets.newHashSet("oldPart1tag1", "oldPart1tag2"), OLD_PART_1_CONTENT));
        existingParts.put("oldPart2", new BinaryRecordPart("oldPart2", new Date(), Sets.newHashSet("oldPart1tag"), oldPart2InputStreamHandler, 1234));

        Record existingRecord = new StandardRecord(new RecordId("recordId", 1), false, new Date(), Sets.newHashSet("oldTag1", "oldTag22"), existingParts, null);
        return existingRecord;
    }

    private void verifyUpdatedRecord(Record createdRecord) throws IOException {
        assertNotNull(createdRecord);
        assertEquals(createdRecord.getIdentifier(), new RecordId("recordId", 2));
        assertNotNull(createdRecord.getTimestamp());

        assertThat(createdRecord.getTags(), Matchers.hasItems("tag:tag2", "tagb:tag3", "tag4"));
        assertThat(createdRecord.getParts().keySet(), Matchers.hasItems("textPart", "binaryPart"));

        TextRecordPart textPart = (TextRecordPart) createdRecord.getPart("textPart");
        // The text part's length equals its character count, 4 for "1234".
        assertEquals(textPart.getLength(), NEW_TEXT_PART_CONTENT.length());
        assertEquals(textPart.getTextContent(), NEW_TEXT_PART_CONTENT);
        assertThat(textPart.getTags(), Matchers.hasItems("partTag:1"));
        assertNotNull(textPart.getTimestamp());

        BinaryRecordPart binaryPart = (BinaryRecordPart) createdRecord.getPart("binaryPart");
        assertTrue(IOUtils.contentEquals(binaryPart.getContentAsStream(), new ByteArrayInputStream(binaryInputData)));
        // Expects -1 as the length of a binary part built from a stream without a given size.
        assertEquals(binaryPart.getLength(), -1);
        assertNotNull(binaryPart.getTimestamp());
        assertThat(binaryPart.getTags(), Matchers.hasItems("partTagB:2"));
    }

    /**
     * Same checks as verifyUpdatedRecord except the expected version: 1 for a freshly inserted
     * record instead of 2.
     */
    private void verifyCreatedRecord(Record createdRecord) throws IOException {
        assertNotNull(createdRecord);
        assertEquals(createdRecord.getIdentifier(), new RecordId("recordId", 1));
        assertNotNull(createdRecord.getTimestamp());

        assertThat(createdRecord.getTags(), Matchers.hasItems("tag:tag2", "tagb:tag3", "tag4"));
        assertThat(createdRecord.getParts().keySet(), Matchers.hasItems("textPart", "binaryPart"));

        TextRecordPart textPart = (TextRecordPart) createdRecord.getPart("textPart");
        assertEquals(textPart.getLength(), NEW_TEXT_PART_CONTENT.length());
        assertEquals(textPart.getTextContent(), NEW_TEXT_PART_CONTENT);
        assertThat(textPart.getTags(), Matchers.hasItems("partTag:1"));
        assertNotNull(textPart.getTimestamp());

        BinaryRecordPart binaryPart = (BinaryRecordPart) createdRecord.getPart("binaryPart");
        assertTrue(IOUtils.contentEquals(binaryPart.getContentAsStream(), new ByteArrayInputStream(binaryInputData)));
        assertEquals(binaryPart.getLength(), -1);
        assertNotNull(binaryPart.getTimestamp());
        assertThat(binaryPart.getTags(), Matchers.hasItems("partTagB:2"));
    }
}
