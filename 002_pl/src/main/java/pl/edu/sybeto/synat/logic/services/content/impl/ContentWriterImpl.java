/*
 * Attaches a content stream, such as OCR text, to an existing document and records it in the
 * document's YElement metadata. writeContent has addOrReplaceYContent reuse or create the single
 * content-file entry of the configured type and format. It then stores the stream as a binary
 * attachment under that entry's location name and saves the document through the repository. The
 * entry's file name is always rebuilt from the configured base name plus an extension looked up
 * from the format. The repository must be set before writeContent runs; the type and file name
 * fall back to the constants below unless their setters are called.
 */
package pl.edu.sybeto.synat.logic.services.content.impl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.core.io.InputStreamResource;

import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.synat.application.commons.dictionary.mime.DictionaryDataMimeTypes;
import pl.edu.sybeto.synat.application.commons.dictionary.mime.ResourceBasedMimeDictionary;
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;

/**
 * Component used to add new contents (e. g. OCR) into existing document
 *
 */
public class ContentWriterImpl implements ContentWriter {

	private static final String DEFAULT_CONTENT_TYPE ="OCR";

	private static final String DEFAULT_FILE_NAME ="OCR_WLT";

	/**
	 * No setter is shown, so new entries always get ids from this UUID generator.
	 */
	private IdentifierGenerator idGenerator = new UUIDGenerator();

	/**
	 * Must be injected before writeContent, which ends by storing through it.
	 */
	private DocumentRepository repository;

	private String ocrContentType = DEFAULT_CONTENT_TYPE;

	private String ocrFileName = DEFAULT_FILE_NAME;

	public void setRepository(DocumentRepository repository) {
		this.repository = repository;
	}

	public void setOcrContentType(String ocrContentType) {
		this.ocrContentType = ocrContentType;
	}

	public void setOcrFileName(String ocrFileName) {
		this.ocrFileName = ocrFileName;
	}

	@Override
	public void writeContent(Document document, InputStream inputStream, String contentFormat) {
		// The cast assumes the metadata is a YElement; any other metadata type fails here with a
		// ClassCastException.
		YElement metadata = (YElement) document.getMetadata();
		String contentPartName = addOrReplaceYContent(metadata, contentFormat);
		// The changed element is set back on the document before the attachment is added, so the
		// stored document carries both the entry and its data.
		document.setMetadata(metadata);
		try {
			document.addBinaryAttachment(contentPartName, new InputStreamResource(inputStream));
		} catch (IOException e) {
			// Wrapping the IOException in a runtime exception stops the method before
			// storeDocument, so nothing is saved when the attachment fails.
			throw new GeneralBusinessException("Encountered a problem while adding attachment: {} to document: {}", contentPartName, document.getId());
		}
		repository.storeDocument(document, null);
	}

	/**
	 * Adds new OCR file within y file (if it is necesary) or updates it's content.
	 *
	 * @param element
	 * @param preferedformat
	 * @return name of target attachment file
	 */
	private String addOrReplaceYContent(YElement element, String preferedformat) {
		List<YContentEntry> contents = element.getContents();
		boolean ocrContentFound = false;
		YContentFile ocrContent = null;
		String contentPartName = null;
		// The format is resolved once so that matching and any new entry use the same value.
		String format = calculateFormat(preferedformat);

		for (YContentEntry yContentEntry : contents) {
			if (yContentEntry.isFile()) {
				YContentFile file = (YContentFile) yContentEntry;
				String type = file.getType();
				// The type must match exactly but the format is compared ignoring case; an entry
				// with a null format never matches, and break keeps only the first match.
				if (ocrContentType.equals(type) && format.equalsIgnoreCase(file.getFormat())) {
					ocrContentFound = true;
					ocrContent = file;
					List<String> locations = file.getLocations();
					// A matching entry with zero or several locations aborts with an exception
					// before the metadata has been changed.
					if (locations.size() == 1) {
						contentPartName = locations.iterator().next();
					} else {
						throw new GeneralBusinessException("Expected 1 location in content {}, in resource {}", file, element.getId());
					}
					break;
				}
			}
		}
		if (!ocrContentFound) {
			ocrContent = new YContentFile();
			// A new entry uses the same generated value as its id and its only location, so the
			// attachment name equals the entry id.
			contentPartName = idGenerator.generate();
			ocrContent.addLocation(contentPartName);
			ocrContent.setType(ocrContentType);
			ocrContent.setId(contentPartName);
			element.addContent(ocrContent);
			ocrContent.setFormat(format);
		}
		// Clearing the names first leaves exactly one "file-name" name, on both reused and new
		// entries.
		ocrContent.getNames().clear();
		YName name = new YName();
		name.setType("file-name");
		name.setText(prepareFileName(element, format));
		ocrContent.addName(name);
		return contentPartName;
	}

	private String prepareFileName(YElement element, String format) {
		// With the defaults and a format the dictionary has no label for, this gives
		// "OCR_WLT.txt".
		return ocrFileName + "." + genExtensionByFormat(format);
	}

	private String calculateFormat(String preferedformat) {
		String format;
		// Both null and "" become "plain/text"; a whitespace-only value is not empty and is kept
		// unchanged.
		if (StringUtils.isEmpty(preferedformat)) {
			format = "plain/text";
		} else {
			format = preferedformat;
		}
		return format;
	}

	private String genExtensionByFormat(String format) {
		List<String> locales = Collections.singletonList("pl");
		// A new dictionary with the Polish locale is built on each call, and the format's LABEL
		// translation is used as the file extension.
		ResourceBasedMimeDictionary dictionary = new ResourceBasedMimeDictionary(locales);
		String extensionFromDictionary = dictionary.getTranslation(format, new Locale("pl") , DictionaryDataMimeTypes.LABEL);

		// Formats the dictionary cannot translate get the "txt" extension.
		if (extensionFromDictionary == null) {
			return "txt";
		} else {
			return extensionFromDictionary;
		}
	}
}
