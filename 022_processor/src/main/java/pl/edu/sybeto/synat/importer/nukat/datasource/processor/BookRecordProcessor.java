/*
 * Turns one MARC bibliographic record into a book element within a three-level hierarchy. The
 * publisher element comes from 260$b and the series element from 490$a, with the publisher as the
 * series' parent. The book's parent is the series or, without one, the publisher. The title comes
 * from 222$a, falling back to 245$a; with neither, the returned list is empty. Only the book is
 * put in the list: the publisher and series elements are used only as parent arguments to
 * createElement. One publisher contributor object is handed to every element that is built.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.Record;

import pl.edu.sybeto.model.bwmeta.y.AbstractA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.transformers.TransformerUtils;
import pl.edu.sybeto.synat.application.model.ProvideIdHint;

/**
 * Converts marcXml book records into bwmeta elements.
 */
public class BookRecordProcessor extends NukatRecordProcessor {

	@Override
	public List<YExportable> process(Record record, Object... hints) {
		List<YExportable> exportableList = new ArrayList<YExportable>();
		
		// The hinted id is used only for the book. When it is absent, an id is generated further
		// down, and only once a title has been found.
		ProvideIdHint provideIdHint = (ProvideIdHint) TransformerUtils.getHint(hints, ProvideIdHint.class);
		String id = null;
		if (provideIdHint != null) {
			id = provideIdHint.getId();
		}
		
		// publisher element
		YElement publisherElement = null;
		YContributor publisherContributor = null;
		String pName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_PUBLISHER_NAME);
		if (pName!=null) {
			YName yName = new YName(yLanguage, pName, "canonical");
			// The publisher gets an id of its own, never the book's hinted or generated one.
			publisherElement = createElement(pName, generateLeafId("bwmeta1.element.publisher-", record.getControlNumber()),
					"bwmeta1.hierarchy-class.hierarchy_Book", "bwmeta1.level.hierarchy_Book_Publisher",
					null, yLanguage, null);
			// This same contributor object is later passed to the series and book elements as
			// well.
			publisherContributor = new YContributor()
					.setInstitution(true)
					.setRole("publisher")
					.addName(yName);
			publisherElement.addContributor(publisherContributor);
		}
		
		// series element
		YElement seriesElement = null;
		String sName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_SERIES_NAME);
		if (sName!=null) {
			// The parent here is publisherElement, which is null when the record has no 260$b.
			seriesElement = createElement(sName, generateLeafId("bwmeta1.element.series-", record.getControlNumber()),
					"bwmeta1.hierarchy-class.hierarchy_Book", "bwmeta1.level.hierarchy_Book_Series",
					null, yLanguage, publisherElement);
			
			String seriesIssn = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_SERIES_ISSN);
			if (seriesIssn!=null) {
				seriesElement.addId(new YId("bwmeta1.id-class.ISSN", seriesIssn));
			}
			if (publisherContributor!=null)
				seriesElement.addContributor(publisherContributor);
		}
		
		// book element
		YElement bookElement = null;
		String bName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_KEY_TITLE);
		if (bName==null) {
			bName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_TITLE_TITLE);
		}
		if (bName!=null) {
			if (id==null) {
				id = generateLeafId("bwmeta1.element.", record.getControlNumber());
			}
			String language = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_LANGUAGE);
			// The parent is the series when there is one, else the publisher, else null. For
			// example, with both 260$b and 490$a the chain is publisher, then series, then book.
			YElement parentElement = publisherElement;
			if (seriesElement!=null)
				parentElement = seriesElement;
			// 490$v, the volume within the series, becomes the book's position; it is read even
			// when no series element exists.
			String position = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_SERIES_VOLUME);
			// The book's language comes from the 008 code, while the publisher and series use the
			// inherited yLanguage.
			bookElement = createElement(bName, id,
					"bwmeta1.hierarchy-class.hierarchy_Book", "bwmeta1.level.hierarchy_Book_Book",
					position, YLanguage.byCode(language), parentElement);
			
			// alternative titles
			bookElement = addAlternativeName(record, bookElement);
			
			bookElement = addFormerName(record, bookElement);
			
			// publisher
			if (publisherContributor!=null)
				bookElement.addContributor(publisherContributor);
			
			// publishing place
			bookElement = addPublishingPlace(record, bookElement);
			
			// author
			bookElement = addAuthor(record, bookElement);
			
			// another contributor
			bookElement = addAnotherContributor(record, bookElement);
			
			// publication date
			String pubDate = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_PUB_DATE);
			// The 008 date slice is set as the year without a check, so a YDate is added even when
			// extractFieldValue returns null.
			bookElement.addDate(
					new YDate().setYear(pubDate).setType("published"));
			
			// ids
			bookElement = (YElement) addNukatId(record, (AbstractA) bookElement);
			// Every 020$a value adds an ISBN id; nothing here filters duplicates.
			List<String> isbnList = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_ISBN);
			for (String isbn: isbnList) {
				bookElement.addId(new YId("bwmeta1.id-class.ISBN", isbn) );
			}
			
			// notes
			bookElement = addNote(record, bookElement);
			
			// summary
			String summary = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_ABSTRACT);
			if (summary!=null) {
				bookElement.addDescription(new YDescription().setType("abstract").setText(summary));
			}
			
			// key words
			bookElement = addKeywords(record, bookElement);

			// 040 - cataloging source
			bookElement = (YElement) addCatalogingSource(record, (AbstractA) bookElement);
			
			// 250
			bookElement.addAttribute("nukat.edition-statement",
					extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_EDITION_STATEMENT_STATEMENT));
			
			// preceding entries
			bookElement = addPrecedings(record, bookElement);
			
			// Publisher and series elements built above are not added, so on success the list
			// holds exactly one element.
			exportableList.add(bookElement);
		}
		
		return exportableList;
	}
}
