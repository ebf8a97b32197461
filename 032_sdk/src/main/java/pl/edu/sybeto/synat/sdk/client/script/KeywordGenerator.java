/*
 * Walks every store record tagged dataset:open-book and builds a text from its title and its
 * plain-text attachments. It then asks a remote metadata generator for Polish keywords and writes
 * one CSV row per record. doInContext calls init, which creates the shared writer and the Sonca
 * enricher, then tryStore. tryStore turns each store record into a document for tryRecord.
 * tryRecord catches its own exceptions, so one bad record is only printed and skipped, and it
 * flushes after each row. writer must be set by init before tryRecord or writeResult run.
 * trySoncaKeywords is an alternative keyword source that uses the enricher instead of the
 * generator.
 */
package pl.edu.sybeto.synat.sdk.client.script;

import au.com.bytecode.opencsv.CSVWriter;

import com.google.common.collect.Lists;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.RecordIterator;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.ext.pw.MetadataGenerator;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.Attachment;
import pl.edu.sybeto.synat.logic.document.model.api.attachment.BinaryAttachment;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentWorker;
import pl.edu.sybeto.synat.process.common.enrich.impl.sonca.SoncaMetadataEnricher;
import pl.edu.sybeto.synat.process.common.enrich.type.SoncaEnrichType;
import pl.edu.sybeto.synat.sdk.client.BaseExample;

/**
 * Generates keywords for the open-book records in the store and writes them to a CSV file.
 */
@Component
public class KeywordGenerator extends BaseExample {
    
    /**
     * Injected by Spring. The fields marked SynatServiceRef are resolved by service id instead,
     * and the generator only accepts the httpinvoker protocol.
     */
    @Autowired
    private DocumentRepository repository;
    
    @Autowired
    private DocumentFactory factory;
    
    @SynatServiceRef(serviceId = "MetadataGeneratorService2", acceptableProtocols = "httpinvoker")
    private MetadataGenerator metadataGenerator;

    @SynatServiceRef(serviceId = "Store")
    private StatelessStore store;
    
    /**
     * Both fields are set only by init and stay null until it runs.
     */
    private CSVWriter writer;
    private SoncaMetadataEnricher soncaMetadataEnricher;

    public static void main(String[] args) throws Exception {
        runInContext(KeywordGenerator.class);
    }

    @Override
    protected void doInContext() throws Exception {
        try {
            // The writer is closed in the finally block even if init or the store walk throws. If
            // init fails, the writer may still be null.
            // the CSV file: system property keywordGenerator.csv, by default the path it was written for
            init(System.getProperty("keywordGenerator.csv", "/media/jdoe/9d45dcf1-026e-4610-95fb-9db682138718/opt/data/download/open_book5.csv"));
    
            tryStore();
            // Final flush before the writer is closed.
            writer.flush();
        } finally {
            IOUtils.closeQuietly(writer);
        }
    }
    
    private void init(String path) throws IOException {
        // FileWriter truncates any existing file at this path.
        writer = new CSVWriter(new FileWriter(path));
        String url = "http://enrich-host.example:8078/sonca/rest/enrich/";
        // The enricher is configured to return keywords only, from a fixed endpoint.
        soncaMetadataEnricher = new SoncaMetadataEnricher(new RestTemplate(), url, SoncaEnrichType.KEYWORDS_ONLY);
    }

    private void tryStore() throws IOException {
        RecordConditions conditions = new RecordConditions().withTags("dataset:open-book");
        // try-with-resources closes the iterator even if factory.getDocument throws. That
        // exception is not caught by tryRecord and ends the walk.
        try (RecordIterator iterator = new RecordIterator(store, conditions, 10)) {
            while(iterator.hasNext()) {
                Record record = iterator.next();
                tryRecord(factory.getDocument(record));
            }
        }
    }
    
    /**
     * Processes a single record fetched by identity from the repository instead of walking the
     * store.
     */
    private void trySingleStore(String id) {
        NativeDocument document = repository.fetchDocument(id);
        tryRecord(document);
    }

    private void tryRecord(NativeDocument document) {
        try {
            System.out.println("trying..."+document.getId());
            // A document that is not a Document fails this cast. The exception is caught below and
            // the record is skipped with no row written.
            YElement element = (YElement) ((Document) document).getMetadata();
            
            StringBuilder textBuilder = new StringBuilder();
            String title = fetchTitle(element);
            // The combined text is the title, a period, then each plain-text file in browse order
            // with no separators. For example, title "Foo" with texts "a" and "b" gives "Foo.ab".
            textBuilder.append(title).append(".");
            System.out.println("title="+title);
            buildWithPlainText(textBuilder, document, element);
            String finalText = textBuilder.toString();
            
            // A generator failure yields an empty list, so the row is still written, with an empty
            // keyword cell.
            List<String> pwKeywords = tryPwKeywords(finalText);
            
            // textLength is the character count of the combined text, for example 5 for "Foo.ab"
            // minus nothing, i.e. "Foo.a".
            writeResult(element.getId(), title, finalText.length(), pwKeywords);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String fetchTitle(YElement element) {
        return element.getOneName().getText();
    }

    private List<String> tryPwKeywords(String finalText) {
        try {
            // The text is always submitted as Polish, whatever language the record is in.
            return metadataGenerator.generateKeywords(YLanguage.Polish, finalText);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    @SuppressWarnings("unused")
    private List<String> trySoncaKeywords(YElement element, String finalText) {
        try {
            // The text is attached as a Polish description before enrichment so that the enricher
            // receives it. This changes the passed element.
            YDescription description = new YDescription(YLanguage.Polish, finalText);
            element.addDescription(description);
            
            element = soncaMetadataEnricher.enrich(Lists.newArrayList(element));
            List<YTagList> tagLists = element.getTagLists("sonca.keywords");
            YTagList polishTagList = null;
            // If several Polish tag lists exist, the loop keeps the last one.
            for(YTagList yTagList : tagLists) {
                if (yTagList.getLanguage() == YLanguage.Polish) {
                    polishTagList = yTagList;
                }
            }
            if (polishTagList != null) {
                return polishTagList.getValues();
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
    
    @SafeVarargs
    private final void writeResult(String id, String title, int textLength, List<String> ...keywordsList) {
        // Row layout is the id, the title, the text length, then one cell per keyword list. For
        // example, a single list ["a", "b"] gives [id, title, "123", "a,b"].
        String[] line = new String[3 + keywordsList.length];
        line[0] = id;
        line[1] = title;
        line[2] = "" + textLength;
        int counter = 0;
        for(List<String> list : keywordsList) {
            line[counter + 3] = convToStringKeywords(keywordsList[counter]);
            counter++;
        }
        
        writer.writeNext(line);
    }

    private String convToStringKeywords(List<String> pwKeywords) {
        StringBuilder b = new StringBuilder();
        
        boolean first = true;
        // Keywords are joined with a bare comma. An empty list gives "".
        for(String k : pwKeywords) {
            if (!first) {
                b.append(',');
            }
            b.append(k);
            
            first = false;
        }
        
        return b.toString();
    }

    /**
     * Appends the content of every content file of type "plain-text" to textBuilder. Each file is
     * looked up among the document's attachments by its first location.
     */
    private void buildWithPlainText(final StringBuilder textBuilder, final NativeDocument document, YElement element) {
        ContentWorker contentWorker = new ContentWorker() {
            
            @Override
            public void doWithFile(YContentFile file) {
                String type = file.getType();
                if ("plain-text".equals(type)) {
                    // Only the first location is used. An empty location list throws here, and
                    // tryRecord drops the whole record.
                    String location = file.getLocations().get(0);
                    if (location != null) {
                        Attachment<?> part = document.getAttachments().get(location);
                        String text = "";
                        // Attachments that are missing or not binary contribute an empty string.
                        if (part instanceof BinaryAttachment) {
                            byte[] content = ((BinaryAttachment) part).getContent();
                            // The bytes are decoded with the platform's default charset.
                            text = new String(content);
                            
                        }
                        textBuilder.append(text);
                    }
                }
            }
            
            @Override
            public boolean doInDirectoryRecursively(YContentDirectory directory) {
                return true;
            }
        };
        
        new ContentBrowser().browse(element, contentWorker);
    }
}
