/*
 * Imports every regular file directly inside a configured directory into the relation index within
 * one batch. Each file is read whole as BWMETA text, and its name minus the last four characters
 * becomes the document id. Documents are added one at a time between beginBatch and commitBatch.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.importer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.model.PublicationDocument;
import pl.edu.sybeto.synat.api.services.index.relations.model.RelationIndexDocument;

/**
 * Takes data from local file system and imports it into index. In parameter takes path where the constructor is initialized
 */
public class RelationIndexFileImporterImpl extends RelationIndexAbstractImporter{

	private String path;
	
	
	public RelationIndexFileImporterImpl(RelationIndexService relationIndexService, String path) {
		super(relationIndexService);
		this.path = path;
	}

	@Override
	public long importData() {
		long itemsAmount = 0;
		File[] files = getFiles(path);
		relationIndexService.beginBatch();
		for(File file : files) {
			// Counted before parsing, so the total includes files whose content yields no
			// document.
			itemsAmount++;
			// Drops the last four characters, e.g. "abc123.xml" gives "abc123"; a name shorter
			// than four characters throws StringIndexOutOfBoundsException.
			String publicationDocumentId = file.getName().substring(0, file.getName().length() - 4);
            String bwmeta = null;
            FileReader reader = null;
            try {
                reader = new FileReader(file);
                bwmeta = IOUtils.toString(reader);
            } catch (FileNotFoundException e) {
                // Read errors are rethrown unchecked and end the import before commitBatch is
                // reached.
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                // closeQuietly accepts a null reader, which covers the case where opening the file
                // failed.
                IOUtils.closeQuietly(reader);
            }
			PublicationDocument relationIndexDocument = createPublicationDocument(publicationDocumentId,bwmeta);
			if (relationIndexDocument != null) {
				relationIndexService.addDocuments(new RelationIndexDocument[]{relationIndexDocument});
			}
		}
		relationIndexService.commitBatch();
		return itemsAmount;
	}

	protected File[] getFiles(String path) {
		File rootFile = new File(path);
		// Only regular files pass the filter; subdirectories are not descended into.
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
