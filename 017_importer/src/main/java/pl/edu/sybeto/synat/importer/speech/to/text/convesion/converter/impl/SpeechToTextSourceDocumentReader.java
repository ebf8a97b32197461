package pl.edu.sybeto.synat.importer.speech.to.text.convesion.converter.impl;

import static pl.edu.sybeto.synat.importer.speech.to.text.common.SpeechToTextImporterConstants.NATIVE_OBJECT_NAME;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.importer.core.converter.impl.SourceDocumentReader;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;

public class SpeechToTextSourceDocumentReader extends SourceDocumentReader {

	public SpeechToTextSourceDocumentReader(DataRepository dataRepository,
			String contextImportId, String definitionId
,			Boolean onlyRemaining) {
		// The third argument is NATIVE_OBJECT_NAME plus contextImportId when one is given (the import
		// the acquisition stored under; contextImportId 42 gives speech-to-text42), else none: the
		// definition's documents are read.
		super(dataRepository, definitionId, !StringUtils.isEmpty(contextImportId) ? NATIVE_OBJECT_NAME + contextImportId : null, onlyRemaining);
	}

}
