package pl.edu.sybeto.synat.importer.oaipmh;

import static org.testng.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.importer.core.model.DocumentAttachment;
import pl.edu.sybeto.synat.importer.core.model.DocumentWithAttachments;
import pl.edu.sybeto.synat.importer.oaipmh.client.DefaultDocumentContentReader;
import pl.edu.sybeto.synat.importer.oaipmh.client.ExtendedOaiPmhServer;
import pl.edu.sybeto.synat.importer.oaipmh.datasource.OaiObjectSourceDocumentGenerator;
import pl.edu.sybeto.synat.importer.oaipmh.datasource.OaiObjectToDocumentSetNode;
import se.kb.oai.pmh.Record;

public class OaiPmhHarvestTest {

    private static final String LIST_RECORDS = "<?xml version=\"1.0\" encoding=\"ISO-8859-2\"?>"
            + "<OAI-PMH xmlns=\"http://www.openarchives.org/OAI/2.0/\"><responseDate>2020-01-01T00:00:00Z</responseDate>"
            + "<request verb=\"ListRecords\">http://repo.example/oai</request><ListRecords>"
            + "<record><header><identifier>oai:repo:1/2</identifier><datestamp>2020-01-01</datestamp></header>"
            + "<metadata><oai_dc:dc xmlns:oai_dc=\"http://www.openarchives.org/OAI/2.0/oai_dc/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
            + "<dc:title>Zażółć \u0001gęślą jaźń</dc:title></oai_dc:dc></metadata></record>"
            + "</ListRecords></OAI-PMH>";

    @Test
    public void harvestedRecordBecomesSourceDocumentWithMetadataAttachment() throws Exception {
        File response = File.createTempFile("oai", ".xml");
        response.deleteOnExit();
        Files.write(response.toPath(), LIST_RECORDS.getBytes("ISO-8859-2"));
        ExtendedOaiPmhServer server = new ExtendedOaiPmhServer(response.toURI().toURL());
        server.setDocumentContentReader(new DefaultDocumentContentReader());

        List<Record> records = server.listRecords("oai_dc").asList();
        assertEquals(records.size(), 1);

        OaiObjectSourceDocumentGenerator generator = new OaiObjectSourceDocumentGenerator();
        generator.setDatasetPrefix("repo");
        OaiObjectToDocumentSetNode node = new OaiObjectToDocumentSetNode();
        node.setImporterDocumentGenerator(generator);
        DocumentWithAttachments document = node.process(records.get(0));

        assertEquals(document.getDocument().getId(), "bwmeta1.element.repo-oai:repo:1-2");
        assertEquals(document.getAttachments().size(), 1);
        DocumentAttachment metadata = document.getAttachments().iterator().next();
        assertEquals(metadata.getPath(), "metadata/dc");
        String xml = new String(metadata.getData());
        assertEquals(xml.contains("Zażółć gęślą jaźń"), true, xml);
    }

}
