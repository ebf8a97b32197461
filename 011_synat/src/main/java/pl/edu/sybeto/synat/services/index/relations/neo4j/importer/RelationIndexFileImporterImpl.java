/*
 * Builds relation index documents from a classpath directory that holds one BWMeta file per
 * publication. importData reads each regular file whole, parses it and converts it with the
 * inherited createPublicationDocument. Non-null documents are added, all inside a single
 * begin/commit batch for the whole directory. The file name minus its last four characters becomes
 * the document id.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializer;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;

/**
 * Imports data from file to Neo4j based RelationIndex
 *
 */
public class RelationIndexFileImporterImpl extends RelationIndexAbstractImporter {
    
    private final String path;
    
    /**
     * Protected and initialized here so that a subclass can replace the parser.
     */
    protected BWMetaDeserializer bwmetaDeserializer = new BWMetaDeserializerImpl();

    public RelationIndexFileImporterImpl(RelationIndexService relationIndexService, String path) {
        super(relationIndexService);
        this.path =path;
    }

    @Override
    public long importData() {
        long itemsAmount = 0;
        // Extract file names
        File[] files = getFiles(path);
        // For all files extract metadata and fill index document
        relationIndexService.beginBatch();
        // The count includes files that yield no document.
        for (File file: files) {
            itemsAmount++;
            // Extract file name
            String publicationDocumentId = file.getName().substring(0, file.getName().length() - 4); 
            String bwmeta = null;
            FileReader reader = null;
            try {
                reader = new FileReader(file);
                bwmeta = IOUtils.toString(reader);
            } catch (FileNotFoundException e) {
                // Any read failure stops the whole import with a RuntimeException, leaving the
                // batch begun but not committed.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtils.closeQuietly(reader);
            }
            // Parse extracted metadata
            MetadataWithVersion<List<YExportable>> metadata = bwmetaDeserializer.parse(bwmeta, null);
            // Create relationIndex document
            PublicationDocument relationIndexDocument = 
                    createPublicationDocument(publicationDocumentId, metadata); 
            if (relationIndexDocument != null) {
                relationIndexService.addDocuments(relationIndexDocument);
            }
        }
        relationIndexService.commitBatch();        
        return itemsAmount;
    }
    
    protected File[] getFiles(String path) {
        // The path is resolved as a classpath resource, and the filter keeps only regular files,
        // so subdirectories are ignored.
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



}
