/*
 * Imports bwmeta backups from every regular file directly inside a directory, without descending
 * into subdirectories. Each file is split into element records keyed by their id attribute, and
 * each record is turned into contributions with source "bwmeta". All of a file's contributions go
 * into one index batch, and the file's record count and time are printed. main runs this with a
 * classpath Spring context and "author" as the group key.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.common.importer.Importer;

/**
 * Import data (backup) from file into personality index.
 */
public class PersonalityIndexFileImporterImpl extends PersonalityIndexAbstractImporter {

	private static Logger log = LoggerFactory.getLogger(PersonalityIndexFileImporterImpl.class);
	
	private String path;

	public PersonalityIndexFileImporterImpl(PersonalityIndex personalityIndex, String groupNormalizerKey, String path) {
		super(personalityIndex, groupNormalizerKey);
		this.path = path;
	}
	

	@Override
	public long importData() {
		long allItemsAmount = 0;

		// File.listFiles returns null when the path is not a directory or cannot be read, and
		// importData then returns 0.
		File[] files = getFiles(path);

		if (files != null) {
			for (File file : files) {
				long startTime = System.currentTimeMillis();
				
				long itemsAmount = 0;

				// The batch is opened before reading, so a file that fails to read still gets an
				// empty batch committed and counts 0 items.
				personalityIndex.beginBatch();
				Map<String, String> elements = null;
				try {
					elements = extractElementsFromFile(file);
				} catch (IOException e) {
					log.warn("Cound not read file: " + file.getAbsolutePath());
					e.printStackTrace();
				}
				
				if (elements != null) {
					for(Map.Entry<String, String> element: elements.entrySet()) {
						// Counts records, not the contributions each record yields.
						itemsAmount++;
						personalityIndex.addDocuments(createPersonalityIndexDocuments("bwmeta", element.getKey(), element.getValue()));
					}
				}
				personalityIndex.commitBatch();
				allItemsAmount += itemsAmount;
				
				long indexTime = System.currentTimeMillis() - startTime;

				System.out.println("FileName: " + file.getName() + " amount: " + itemsAmount + ", indexTime: " + indexTime);
			}
		}
		return allItemsAmount;
	}

	/**
	 * Records in the file are expected to start on a line beginning with the "<element " token
	 * carrying an id attribute and to end on a line ending with "</element>".
	 */
	private Map<String, String> extractElementsFromFile(File file) throws IOException {
		Map<String, String> elements = new LinkedHashMap<String, String>();

		BufferedReader bf;
		String line;
		String id;
		String element;
		
		try {
			bf = new BufferedReader(new FileReader(file));
			
			line = null;
			id = null;
			element = "";
		} catch (FileNotFoundException e) {
			throw e;
		}

		try {
			while ((line = bf.readLine()) != null) {
				// A new start line discards any element still being collected.
				if (line.trim().toLowerCase().startsWith("<element ")) {
					id = null;
					element = "";

					// The non-greedy group captures the first id="..." value on the line. With no
					// id, collection stays off until the next start line.
					Pattern p = Pattern.compile("id=\"(.*?)\"", Pattern.CASE_INSENSITIVE);
					Matcher m = p.matcher(line);

					if (m.find()) {
						id = m.group(1);
					}
				}

				if (id != null) {
					// The start line itself is kept, because id is set before this append.
					element = element + line + "\n";
				}

				// An element on a single line both starts and ends here. A repeated id replaces
				// the earlier text but keeps its first position in the LinkedHashMap.
				if ((id != null) && line.trim().toLowerCase().endsWith("</element>")) {
					elements.put(new String(id), new String(element));
					id = null;
					element = "";
				}
			}
		} finally {
			// Closes the reader even when reading fails.
			bf.close();
		}

		return elements;
	}

	private File[] getFiles(String path) {
		File rootFile = new File(path);

		return rootFile.listFiles(new FileFilter() {
			@Override
			public boolean accept(File pathname) {
				boolean result = false;
				// Only regular files are accepted.
				if (pathname.isFile()) {
					result = true;
				}
				return result;
			}
		});
	}

	public static void main(String[] argv) {
		String importPath = ((argv != null) && (argv.length > 0) ? argv[0] : null);

		// A missing or nonexistent path throws instead of importing.
		if ((importPath != null) && new File(importPath).exists()) {
			GenericXmlApplicationContext gac = new GenericXmlApplicationContext(new String[] { "classpath:personality-resources-neo4j.xml" });

			try {
				Importer importer = new PersonalityIndexFileImporterImpl(gac.getBean("personalityIndexService", PersonalityIndex.class), "author", importPath);
				
				long startTime = System.currentTimeMillis();
				long totalAmount = importer.importData();
				System.out.println("Total amount: " + totalAmount + ", total time: " + (System.currentTimeMillis() - startTime));
			} finally {
				// The context is closed even if the import throws.
				gac.close();
			}
		} else {
			throw new RuntimeException("Incorrect import path " + importPath);
		}
	}
}
