/*
 * Imports personality index entries from every regular file in a classpath directory, where each
 * file holds many element blocks. importData gets the files from getFiles and splits each one into
 * id-to-text pairs with extractElementsFromFile. It parses each block as BWMeta and sends the
 * resulting documents to the personality index, with one begin/commit batch per file. The returned
 * total counts the extracted blocks across all files, and main builds the index from a Spring XML
 * context and runs one import.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.common.importer.Importer;

public class PersonalityIndexFileImporterImpl extends PersonalityIndexAbstractImporter {

    private static Logger log = LoggerFactory.getLogger(PersonalityIndexFileImporterImpl.class);
    
    private final String path;
    
    public PersonalityIndexFileImporterImpl(PersonalityIndex personalityIndex, String groupNormalizerKey, String path) {
        super(personalityIndex, groupNormalizerKey);
        this.path =path;
    }

    @Override
    public long importData() {
        long allItemsAmount = 0;
        // listFiles returns null when the resolved path is not a readable directory, so a null
        // here ends the import with a count of 0.
        File[] files = getFiles(path);
        if (files != null) {
            for (File file: files) {
                long startTime = System.currentTimeMillis();
                long itemsAmount = 0;
                // The batch opens before the file is read, so a file that fails to read still gets
                // an empty batch committed below and adds 0 to the total.
                personalityIndex.beginBatch();
                Map<String, String> elements = null;
                try {
                    elements = extractElementsFromFile(file);
                } catch (IOException e) {
                    log.warn("Cound not read file: " + file.getAbsolutePath());
                    e.printStackTrace();
                }
                if (elements != null) {
                    for (Map.Entry<String, String> element : elements.entrySet()){
                        itemsAmount++;
                        // The element id is handed to the parser and is also used as the index
                        // document id under the "bwmeta" source type.
                        MetadataWithVersion<List<YExportable>> metadata = new BWMetaDeserializerImpl().parse(element.getValue(), element.getKey());
                        personalityIndex.addDocuments(createPersonalityIndexDocuments("bwmeta", element.getKey(), metadata));
                    }
                }
                personalityIndex.commitBatch();
                allItemsAmount += itemsAmount;
                long indexTime = System.currentTimeMillis() - startTime;
                System.out.println("FileName: " + file.getName() + " amount: " + itemsAmount + ", indexTime: "
                        + indexTime);
                
            }
        }
        return allItemsAmount;
    }
    
    /**
     * A block runs from a line whose trimmed, lower-cased text starts with "<element " to a line
     * ending in "</element>", and it is keyed by the first id="..." value on the opening line. For
     * example, the single line <element id="a">x</element> opens, is appended and closes in the
     * same pass. Lines outside blocks are dropped, and an opening line without an id causes lines
     * to be skipped until the next opening line. A repeated id replaces the earlier text but keeps
     * its first position in the LinkedHashMap.
     */
    private Map<String, String> extractElementsFromFile(File file) throws IOException {
        Map<String, String> elements = new LinkedHashMap<String, String>();
        BufferedReader bf;
        String line = null;
        String  id = null;
        String element = "";
        
        try {
            bf = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            throw e;
        }
        try {
        while ((line = bf.readLine()) != null) {
            // Each opening line resets the capture, so the text of an element that was never
            // closed is discarded.
            if (line.trim().toLowerCase().startsWith("<element ")) {
                id = null;
                element = "";
                
                Pattern p = Pattern.compile("id=\"(.*?)\"",Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(line);
                if (m.find()){
                    id = m.group(1);
                }
            }
            if (id != null) {
                element += line + "\n"; 
            }
            if (id != null && line.trim().toLowerCase().endsWith("</element>")) {
                elements.put(new String(id), new String(element));
                id = null;
                element = "";
            }
        }
        } finally {
            // Closing in finally releases the reader even when readLine throws midway.
            bf.close();
        }
        
        return elements;
    }

    private File[] getFiles(String path) {
        // The path is looked up as a classpath resource rather than directly on the file system,
        // and the filter keeps only regular files, so subdirectories are not read.
        File rootFile = new File(getClass().getClassLoader().getResource(path).getFile());
        return rootFile.listFiles(new FileFilter() {
                
                @Override
                public boolean accept(File pathname) {
                    boolean result = false;
                    if (pathname.isFile()) {
                        result = true;
                    }
                    return result;
                }
        });
    }
    
    //~~ Main method ---------------------------------------------------------------------------------------

    public static void main(String[] argv) {
        String importPath = (argv != null && argv.length > 0) ? argv[0] : null;
        // The argument must exist on the file system, and getFiles then also resolves it through
        // the class loader.
        if (importPath != null && new File(importPath).exists()){
            GenericXmlApplicationContext gac = new GenericXmlApplicationContext(new String[] { "classpath:personality-resources-neo4j.xml" });
            try {
                // "author" is passed to the base importer as the group normalizer key.
                Importer importer = new PersonalityIndexFileImporterImpl(gac.getBean("personalityIndexService", PersonalityIndex.class),
                        "author", importPath);
                long startTime = System.currentTimeMillis();
                long totalAmount = importer.importData();
                System.out.println("Total amount: " + totalAmount + ", total time: " + (System.currentTimeMillis() - startTime));
            } finally {
                // Closing in finally shuts down the Spring context even when the import throws.
                gac.close();
            }
        } else {
            throw new RuntimeException("Incorrect import path " + importPath);
        }
        
        
    }

}
