/*
 * Turns one MARC authority record into a list holding at most one bwmeta entity: a YPerson when
 * field 100 is present, otherwise a YInstitution when 110 or 410 is present, and an empty list for
 * anything else. Both builders follow the same order. They take the id from a ProvideIdHint or
 * generate one from the control number, then add canonical and alternative names. Next they pass
 * the entity through the inherited addNukatId and addCatalogingSource helpers, reassigning it
 * after each call, add nukat attributes, and finish with addSourceOfData.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import java.util.ArrayList;
import java.util.List;

import org.marc4j.marc.Record;
import org.marc4j.marc.VariableField;

import pl.edu.sybeto.model.bwmeta.y.AbstractA;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.bwmeta.YInstitution;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YPerson;
import pl.edu.sybeto.model.bwmeta.transformers.TransformerUtils;
import pl.edu.sybeto.synat.application.model.ProvideIdHint;

public class AuthorityRecordProcessor extends NukatRecordProcessor {

	/**
	 * Field 100 is tested first, so a record carrying both 100 and 110 becomes a person only. A
	 * record with 410 but neither 100 nor 110 still becomes an institution, named from 410.
	 */
	@Override
	public List<YExportable> process(Record record, Object... hints) {
		List<YExportable> exportableList = new ArrayList<YExportable>();
		
		VariableField field100 = record.getVariableField("100");
		VariableField field110 = record.getVariableField("110");
		VariableField field410 = record.getVariableField("410");
		
		if (field100!=null) {
			YPerson yPerson = processPerson(record, hints);
			exportableList.add(yPerson);
		}
		else if (field110!=null || field410!=null) {
			YInstitution yInstitution = processInstitution(record, hints);
			exportableList.add(yInstitution);
		}
		
		return exportableList;
	}
	
	/**
	 * Process Record of type 110
	 * @param record
	 * @param hints
	 */
	private YInstitution processInstitution(Record record, Object... hints) {
		// A hinted id wins. A missing hint, or a hint whose id is null, falls back to an id made
		// from the institution prefix and the record's control number.
		ProvideIdHint provideIdHint = (ProvideIdHint) TransformerUtils.getHint(hints, ProvideIdHint.class);
		String id = null;
		if (provideIdHint != null) {
			id = provideIdHint.getId();
		}
		
		YInstitution yInstitution = null;
		
		if (id==null) {
			id = generateLeafId("bwmeta1.institution.", record.getControlNumber());
		}
		
		// canonical name and alternative names
		VariableField corporateName = record.getVariableField("110");
		
		String canonicalName;
		List<String> alternativeNames = new ArrayList<String>();
		if (corporateName!=null) {
			// With 110 present, the canonical name is 110$a and 110$b (when there is one) joined by
			// one space. For example, a = "Uniwersytet Warszawski" and b = "Wydział Fizyki" gives
			// "Uniwersytet Warszawski Wydział Fizyki".
			String subordinateUnit = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_CORPORATE_NAME_SUBORDINATE_UNIT);
			canonicalName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_CORPORATE_NAME_NAME)
					+ (subordinateUnit != null ? " " + subordinateUnit : "");
			List<String> seeFromNames = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_SEE_FROM_NAME);
			for (String seeFromName: seeFromNames) {
				alternativeNames.add(seeFromName);
			}
		}
		else {
			// With no 110, the canonical name is also read from 410 a/b. The loop below adds every
			// 410 value as an alternative, so the same text can be stored under both name types.
			canonicalName = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_SEE_FROM_NAME);
			List<String> names = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_SEE_FROM_NAME);
			for (String name: names) {
				alternativeNames.add(name);
			}
		}
		
		yInstitution = new YInstitution()
				.setId(id)
				.addName(new YName(yLanguage, canonicalName, "canonical"));
		for (String alternativeName: alternativeNames) {
			yInstitution.addName(new YName(yLanguage, alternativeName, "alternative"));
		}
		
		// ids
		yInstitution = (YInstitution) addNukatId(record, (AbstractA) yInstitution);
		
		// The helpers take and return AbstractA, so each cast back to YInstitution holds only
		// while the helper returns an object of the class it was given.
		yInstitution = (YInstitution) addCatalogingSource(record, (AbstractA) yInstitution);
		
		String historyRef = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_HISTORY_REFERENCE);
		// The 665 value is passed without a null check, as are the two attributes at the end of
		// processPerson.
		yInstitution.addAttribute("nukat.history-reference", historyRef);

        return (YInstitution) addSourceOfData(record, (AbstractA) yInstitution);
	}
	
	/**
	 * Process Record of type 100
	 * @param record
	 * @param hints
	 */
	private YPerson processPerson(Record record, Object... hints) {
		// Same id rule as for institutions, but with the person prefix.
		ProvideIdHint provideIdHint = (ProvideIdHint) TransformerUtils.getHint(hints, ProvideIdHint.class);
		String id = null;
		if (provideIdHint != null) {
			id = provideIdHint.getId();
		}
		
		YPerson yPerson = null;
		
		if (id==null) {
			id = generateLeafId("bwmeta1.person.", record.getControlNumber());
		}
		
		String name = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_NAME_PERSON_NAME);

		yPerson = new YPerson()
				.setId(id)
				.addName(new YName(yLanguage, name, "canonical"));
		
		String surnameValue = extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_NAME_SURNAME);
		// The surname is the text before the first comma of 100$a, so "Surname, Given" gives
		// "Surname". With no comma or no 100$a, no surname name is added. A leading comma gives an
		// empty surname, which is still added.
		int commaIndex = surnameValue != null ? surnameValue.indexOf(',') : -1;
		String surname = null;
		if (commaIndex != -1) {
			surname = surnameValue.substring(0, commaIndex);
		}
		if (surname != null) {
			yPerson.addName(new YName(yLanguage, surname, "surname"));
		}
		
		// other personal names
		List<String> personalNames = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_PERSONAL_NAME);
		// Each 400 a/b/c value becomes an alternative name, in the order extractFieldsValue
		// returns them.
		for (String personalName: personalNames) {
			yPerson.addName(new YName(yLanguage, personalName, "alternative"));
		}
		
		// id nukat
		yPerson = (YPerson) addNukatId(record, (AbstractA) yPerson);
		
		// general notes
		List<String> descriptions = extractFieldsValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_NONPUBLIC_GENERAL_NOTE);
		// Each 667 note becomes its own description typed "note".
		for (String descr: descriptions) {
			yPerson.addDescription(new YDescription().setText(descr).setType("note"));
		}
		
		// 040
		yPerson = (YPerson) addCatalogingSource(record, (AbstractA) yPerson);
		
		yPerson.addAttribute("nukat.dates-associated-with-a-name", extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_NAME_DATES));
		yPerson.addAttribute("nukat.language-of-a-work", extractFieldValue(record, NukatMarcConstants.MARC_FIELD_AUTHORITY_WORK_LANGUAGE));

        return (YPerson) addSourceOfData(record, (AbstractA) yPerson);
	}
}
