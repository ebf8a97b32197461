/*
 * Reads record identifiers line by line from a text file, fetches each record's metadata through a
 * document repository built over the injected store, and counts how many records have a content
 * file whose format is application/pdf. main passes the class to the inherited runInContext, and
 * doInContext is the override that starts the check. Per-record failures are counted and printed
 * without stopping the loop. Running totals are printed every 100 records and once at the end.
 * deleteIEEE is a separate routine that removes every record carrying a given tag, in batches.
 */
package pl.edu.sybeto.synat.sdk.client.script;

import java.io.FileReader;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;

import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.BatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentWorker;
import pl.edu.sybeto.synat.sdk.client.BaseExample;

/**
 * Checks how many of the listed IEEE records in the store have a PDF content file.
 */
public class IeeeVerificator extends BaseExample {

    /**
     * Filled through the annotation with the service registered as "Store". Both testIEEE and
     * deleteIEEE depend on it.
     */
    @SynatServiceRef(serviceId = "Store")
    private StatelessStore store;
    
    public static void main(String[] args) throws Exception {
        runInContext(IeeeVerificator.class);
    }

    @Override
    protected void doInContext() throws Exception {
        testIEEE();
    }

    private void testIEEE() throws Exception {
        // Each line of this file is taken as one record identity.
        FileReader reader = new FileReader("/tmp/not_found_present_synat_pdfs_id.txt");
       
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
        long counter = 0;
        long errors = 0;
        long pdfCounter = 0;
        LineIterator iterator = IOUtils.lineIterator(reader);
        while(iterator.hasNext()) {
            final String recordId = iterator.next();
            try {
                // The counter is incremented before anything that can throw, so failed records are
                // still included in the ALL total.
                counter++;
                
                YElement element = fetchElement(repository, recordId);
                boolean pdfExists = verifyPdfExistance(element);
                if (pdfExists) {
                    pdfCounter++;
                    System.out.println("Exists:" +  recordId);
                }
            } catch (Exception e) {
                errors++;
                e.printStackTrace();
            }
            // The progress line shows the current identity as an example. For instance, after 300
            // records it shows the 300th identity.
            if (counter % 100 == 0) {
                System.out.println("PDF/ERROR/ALL/Example = " + pdfCounter + "/" + errors + "/" + counter + "/" + recordId);
            }
        }
        System.out.println("PDF/ERROR/ALL = " + pdfCounter + "/" + errors + "/" + counter);
        
        reader.close();
    }

    /**
     * The anonymous worker can only capture effectively final locals, so a mutable AtomicBoolean
     * carries the result out of doWithFile. Once it has been set to true, later files cannot reset
     * it.
     */
    private boolean verifyPdfExistance(AbstractElementInfo<?> element) {
        final AtomicBoolean exist = new AtomicBoolean(false);
        ContentWorker worker = new ContentWorker() {

            @Override
            public void doWithFile(YContentFile file) {
                String type = file.getType();
                String format = file.getFormat();
                // The check compares the file's format, not its type, using an exact,
                // case-sensitive match.
                if ("application/pdf".equals(format)) {
                    exist.set(true);
                }
            }

            @Override
            public boolean doInDirectoryRecursively(YContentDirectory directory) {
                // Returns true for every directory the browser offers.
                return true;
            }
            
        };
        new ContentBrowser().browse(element, worker);
        return exist.get();
    }
        
    private YElement fetchElement(DocumentRepository repository, String identity) {
        NativeDocument fetchDocument = repository.fetchDocument(identity);
        // Any NativeDocument that is not a Document fails this cast. The resulting
        // ClassCastException is counted as an error by testIEEE.
        Document document = (Document) fetchDocument;
        return (YElement) document.getMetadata();
    }

    /**
     * Deletes every record tagged "import:395" in batches of 100. Each full batch is executed and
     * replaced with a fresh builder. For example, 250 records give batches of 100, 100 and 50.
     */
    private void deleteIEEE() {
        RecordConditions conditions = new RecordConditions().withTags("import:395");
        DefaultStoreClient client = new DefaultStoreClient(store);
        Iterator<RecordId> iterator = client.listRecordIds(conditions);
        int counter = 0;
        BatchBuilder batchBuilder = client.createBatchBuilder();
        while(iterator.hasNext()) {
            RecordId recordId = iterator.next();
            System.out.println("recordId:" + recordId);
            batchBuilder.deleteRecord(recordId);

            counter++;
            if (counter % 100 == 0) {
                System.out.println("counter:"+counter);
                batchBuilder.execute();
                batchBuilder = client.createBatchBuilder();
            }
        }
        // Sends the remainder after the loop. This call is made even when the count is an exact
        // multiple of 100.
        batchBuilder.execute();
    }
}
