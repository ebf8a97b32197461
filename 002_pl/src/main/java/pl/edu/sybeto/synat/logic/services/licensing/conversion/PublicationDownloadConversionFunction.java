/*
 * Turns a stored download into the reporting bean of its kind. The runtime type of the input picks
 * one of two mapping functions, and each instance builds both functions once, when it is created.
 */
package pl.edu.sybeto.synat.logic.services.licensing.conversion;

import com.google.common.base.Function;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.BookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.JournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableBookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;

/**
 * Maps a stored download to the download of its kind: a book section's or a journal's.
 */
public class PublicationDownloadConversionFunction implements Function<PersistablePublicationDownload, PublicationDownload> {

	private final DozerMappingFunction<PersistablePublicationDownload, BookSectionDownload> bookMapper = new DozerMappingFunction<>(BookSectionDownload.class);

	private final DozerMappingFunction<PersistablePublicationDownload, JournalDownload> journalMapper = new DozerMappingFunction<>(JournalDownload.class);

	@Override
	public PublicationDownload apply(PersistablePublicationDownload input) {
		// Only book section downloads go to BookSectionDownload. Any other subtype falls through
		// to the journal mapper, and so does a null input, because instanceof is false for null.
		return input instanceof PersistableBookSectionDownload ? bookMapper.apply(input) : journalMapper.apply(input);
	}
}
