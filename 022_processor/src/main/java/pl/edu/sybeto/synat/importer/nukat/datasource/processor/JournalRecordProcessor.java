/*
 * Turns one MARC bibliographic record into a journal element whose parent is a publisher element
 * built from 260$b, or null without one. The title comes from 222$a, else 245$a. With neither, the
 * list is empty and any publisher element built is left out. Only the journal element is returned;
 * the publisher element serves only as the parent argument to createElement. The one publisher
 * contributor object is attached to both elements.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.Record;

import pl.edu.sybeto.model.bwmeta.y.AbstractA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YLanguage;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.transformers.TransformerUtils;
import pl.edu.sybeto.synat.application.model.ProvideIdHint;

/**
 * Converts marcXml journal records into bwmeta elements.
 */
public class JournalRecordProcessor extends NukatRecordProcessor {

	@Override
	public List<YExportable> process(Record record, Object... hints) {
		List<YExportable> exportableList = new ArrayList<YExportable>();
		
		// The hinted id is applied to the journal only. Otherwise an id is generated once a title
		// is found.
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
			// The publisher gets an id of its own, never the journal's hinted or generated one.
			publisherElement = createElement(pName, generateLeafId("bwmeta1.element.publisher-", record.getControlNumber()),
					"bwmeta1.hierarchy-class.hierarchy_Journal", "bwmeta1.level.hierarchy_Journal_Publisher",
					null, yLanguage, null);
			publisherContributor = new YContributor()
					.setInstitution(true)
					.setRole("publisher")
					.addName(yName);
			publisherElement.addContributor(publisherContributor);
		}
		
		// journal element
		YElement journalElement = null;
		String jName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_KEY_TITLE);
		if (jName==null) {
			jName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_TITLE_TITLE);
		}
		if (jName!=null) {
			if (id==null) {
				id = generateLeafId("bwmeta1.element.", record.getControlNumber());
			}
			String language = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_LANGUAGE);
			// Position is null here, whereas books take 490$v. Language comes from 008, while the
			// publisher element uses the inherited yLanguage.
			journalElement = createElement(jName, id,
					"bwmeta1.hierarchy-class.hierarchy_Journal", "bwmeta1.level.hierarchy_Journal_Journal",
					null, YLanguage.byCode(language), publisherElement);
			
			// alternative titles
			journalElement = addAlternativeName(record, journalElement);
			// The 210$a abbreviation is stored in the default yLanguage, not the journal's own 008
			// language.
			String abbr = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_JOURNAL_ABBREVIATED_TITLE);
			if (abbr!=null) {
				journalElement.addName(new YName(yLanguage, abbr, "abbreviation"));
			}
			
			// publisher
			if (publisherContributor!=null)
				journalElement.addContributor(publisherContributor);
			
			// publishing place
			journalElement = addPublishingPlace(record, journalElement);
			
			// another contributor
			journalElement = addAnotherContributor(record, journalElement);
			
			// ids
			journalElement = (YElement) addNukatId(record, (AbstractA) journalElement);
			// Every 022$a value adds an ISSN id, in the order extractFieldsValue returns them.
			List<String> issnList = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_ISSN);
			for (String issn: issnList) {
				journalElement.addId(new YId("bwmeta1.id-class.ISSN", issn) );
			}
			
			// notes
			journalElement = addNote(record, journalElement);
			
			// summary
			String summary = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_BIBLIOGRAPHIC_ABSTRACT);
			if (summary!=null) {
				journalElement.addDescription(new YDescription().setType("abstract").setText(summary));
			}
			
			// current publication freq (310), read but not stored
			extractFieldValue(record, NukatMarcConstants.MARC_FIELD_JOURNAL_CURRENT_PUBLICATION_FREQUENCY);
			
			// key words
			journalElement = addKeywords(record, journalElement);

			// 040 - cataloging source
			journalElement = (YElement) addCatalogingSource(record, (AbstractA) journalElement);
			
			// On success the list holds exactly one element, the journal.
			exportableList.add(journalElement);
		}
		
		return exportableList;
	}
}
