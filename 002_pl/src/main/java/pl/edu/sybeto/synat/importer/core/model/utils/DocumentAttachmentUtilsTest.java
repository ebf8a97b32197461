/*
 * Builds a mocked Record with one binary part stored under "partPath" and checks what
 * DocumentAttachmentUtils.getDocumentAttachment builds from it. The resulting DocumentAttachment
 * must carry the record's uid, the part path as both path and name, a MIME type taken from the
 * part's tags, no licensing policy, and the part's bytes.
 */
package pl.edu.sybeto.synat.importer.core.model.utils;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.store.model.BinaryRecordPart;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;

public class DocumentAttachmentUtilsTest {	

	private static final String PART_PATH = "partPath";
	private static final String RECORD_ID = "recordId";

    @Test
    public void shouldGetDocumentAttachment() {
		
    	

    	// Mockito mocks return null for getters that are not stubbed, so only the values stubbed
    	// below reach the conversion.
    	Record record = mock(Record.class);


    	BinaryRecordPart part=mock(BinaryRecordPart.class);
    	RecordId recordIdentifier = mock(RecordId.class);
    	when(record.getIdentifier()).thenReturn(recordIdentifier);
    	when(recordIdentifier.getUid()).thenReturn(RECORD_ID);
    	
    	// singletonMap holds exactly one entry, so the part can only be found under PART_PATH.
    	when(record.getParts()).thenReturn(Collections.singletonMap(PART_PATH, part));
    	
    	
    	// Two tags are supplied so that only the "mime:" tag decides the MIME type. "mime:pdf" is
    	// expected to become "pdf", and "tag:tag" must not affect the result.
    	Set<String> tags=new HashSet<String>();
    	tags.add("tag:tag");
    	tags.add("mime:pdf");
    	when(part.getTags()).thenReturn(tags);
    	
    	// IOUtils.toInputStream here and new String below both use the platform default charset,
    	// so this ASCII text comes back unchanged.
    	when(part.getContentAsStream()).thenReturn(IOUtils.toInputStream("inputStreamData"));

    	
    	DocumentAttachment documentAttachment= DocumentAttachmentUtils.getDocumentAttachment(record, PART_PATH);
 
    	assertNotNull(documentAttachment);
    	assertEquals(documentAttachment.getOwnerId(), RECORD_ID);
    	assertEquals(documentAttachment.getPath(), PART_PATH);
    	// The name is expected to equal the part path.
    	assertEquals(documentAttachment.getName(), PART_PATH);
    	assertEquals(documentAttachment.getMimeType(), "pdf");
    	// Nothing in the mocks supplies a licensing policy, and the result is expected to leave it
    	// null.
    	assertNull(documentAttachment.getLicensingPolicy());
    	assertEquals(new String(documentAttachment.getData()), "inputStreamData");
    	
    }

}
