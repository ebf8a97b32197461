/*
 * Tests XPathAttachmentReader. For the bwmeta 2.1 namespace it is given an XPath query for file
 * locations, an attachment processor, and a mocked problem handler. process reads the document's
 * metadata text attachment, runs the query, passes each location found to the processor, and tags
 * the attachment the processor returns with its remoteSourceUrl. The processor here records every
 * path it gets and adds a one-byte binary attachment, so the tests can check both the paths passed
 * in and the tag on the result.
 */
package pl.edu.sybeto.synat.importer.bwmeta.datasource.v2;

import static org.mockito.Mockito.mock;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.problem.ProblemHandler;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.TextAttachment;

public class XPathAttachmentReaderTest {

    /**
     * One element with a single file location; its default namespace is the key of the query map
     * below.
     */
    private static final String BWMETA = "<bwmeta xmlns=\"urn:bwmeta:2.1\"><element id=\"e1\"><contents><content>"
            + "<file><location href=\"http://example.org/files/paper.pdf\"/></file></content></contents></element></bwmeta>";

    /**
     * The paths passed to the processor, in order; reader clears the list, so each test sees only
     * its own.
     */
    private final List<String> created = new ArrayList<String>();

    /** A reader whose processor adds each attachment to the document, as DocumentAttachmentProcessor says. */
    private XPathAttachmentReader reader() throws Exception {
        created.clear();
        XPathAttachmentReader reader = new XPathAttachmentReader();
        reader.setAttachmentQueryMap(Collections.singletonMap("urn:bwmeta:2.1", "//ns:file/ns:location/@href"));
        // The reader tags the attachment this lambda returns, so returning the one just added is
        // what puts remoteSourceUrl on "content/paper.pdf".
        reader.setAttachmentProcessor((document, parent, path, count, download) -> {
            created.add(path);
            return document.addBinaryAttachment("content/paper.pdf", new byte[] { 1 });
        });
        reader.setProblemHandler(mock(ProblemHandler.class));
        // Called after every setter, as a Spring container would call it.
        reader.afterPropertiesSet();
        return reader;
    }

    @Test
    public void aLocationHoldingAUrlBecomesARemoteSourceAttachment() throws Exception {
        NativeDocument document = new NativeDocument("e1");
        document.addAttachment(new TextAttachment("metadata/bwmeta-2.1.0", BWMETA));

        reader().process(document);

        assertEquals(created, Collections.singletonList("http://example.org/files/paper.pdf"));
        // The tag holds the same href that was passed to the processor.
        assertEquals(document.getAttachments().get("content/paper.pdf").getTagValue("remoteSourceUrl"),
                "http://example.org/files/paper.pdf");
    }

    @Test
    public void addsTheAttachmentsOfADocumentOfSeveralParts() throws Exception {
        NativeDocument document = new NativeDocument("e1");
        document.addAttachment(new TextAttachment("metadata/bwmeta-2.1.0", BWMETA));
        // A second, unrelated attachment: only the metadata yields locations.
        document.addAttachment(new TextAttachment("content/abstract.txt", "An abstract."));

        reader().process(document);

        assertEquals(created, Collections.singletonList("http://example.org/files/paper.pdf"));
        // Three attachments: the metadata, the abstract, and the one added for the single
        // location.
        assertEquals(document.getAttachments().keySet().size(), 3);
    }
}
