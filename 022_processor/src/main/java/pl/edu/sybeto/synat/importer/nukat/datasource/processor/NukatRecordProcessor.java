/*
 * Maps fields of a MARC record read with marc4j onto the bwmeta Y model. Each protected method
 * handles one MARC tag or one subfield. It pulls values through the inherited extractValue and
 * adds names, contributors, descriptions, keyword tags or attributes to the YElement or AbstractA
 * it was given. It then returns that same object, so calls can be chained. The methods keep no
 * state of their own beyond the inherited yLanguage, which every YName uses, and none depends on
 * another having run first.
 */
package pl.edu.sybeto.synat.importer.nukat.datasource.processor;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.marc4j.marc.DataField;
import org.marc4j.marc.Record;
import org.marc4j.marc.Subfield;
import org.marc4j.marc.VariableField;

import pl.edu.sybeto.model.bwmeta.y.AbstractA;
import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YDescription;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;
import pl.edu.sybeto.model.bwmeta.y.YTagList;
import pl.edu.sybeto.synat.application.model.marcxml.transformers.MarcXmlRecordProcesorBase;

/**
 * Declared abstract, so it is used through subclasses that combine these protected helpers, and
 * they may override the hook below.
 */
public abstract class NukatRecordProcessor extends MarcXmlRecordProcesorBase {
	
	/*
     * Hook for cataloging source data; the base version returns the given object unchanged.
	 */
   	protected <T> AbstractA<T> addCatalogingSource(Record record, AbstractA<T> aa) {
        // Returning the argument itself keeps the chaining contract shared by every method here.
        return aa;
    }

	
	/*
	 * Helper method:
	 * stores the value of the given subfield of the given field
	 * as an attribute under the given key, if the value is present
	 */
	protected <T> AbstractA<T> addAttribute(Record record, AbstractA<T> aa, String fieldNumber, Character subfield, String key) {
		// getVariableField returns only the first field with this tag, so later repeats of the tag
		// are ignored. The single subfield code is wrapped in a one-element array because
		// extractValue takes a set of codes.
		String attributeValue = extractValue(record.getVariableField(fieldNumber),new Character[]{subfield});
		// A missing field or subfield adds no attribute rather than an empty one.
		if (attributeValue != null) {
			aa.addAttribute(key, attributeValue);
		}
		return aa;
	}
	

	/*
	 * Stores the record's control number as the "nukat.id" attribute
	 */
   	protected <T> AbstractA<T> addNukatId(Record record, AbstractA<T> aa) {
        // marc4j takes the control number from the record's control field, so a record without one
        // simply gets no "nukat.id".
        String controlNumber = record.getControlNumber();
        if (controlNumber != null) {
        	aa.addAttribute("nukat.id", controlNumber);
        }
        return aa;
    }

	
	/*
	 * Reads subfield a of record's field "260" PublishingPlace; the value is not stored
	 */
	protected YElement addPublishingPlace(Record record, YElement element) {
		VariableField var = record.getVariableField("260");
		extractValue(var,new Character[]{'a'});
		return element;
	}
	
	
	/*
	 * Method extracts data from record's field "246" AlternativeTitles
	 */
	protected YElement addAlternativeName(Record record, YElement element) {
		// Every 246 field is visited, and each one with a subfield a becomes its own name.
		// Repeated titles are therefore kept as separate names.
		for (Object ob: record.getVariableFields("246")) {
        	VariableField var = (VariableField)ob;
        	String alternativeName = extractValue(var,new Character[]{'a'});
        	if (alternativeName != null) {
        			// Alternative titles are tagged with the shared yLanguage, not a language read
        			// from the record.
        			element.addName(new YName(yLanguage,alternativeName,"alternative"));
        	}
        }
		return element;
	}


	/*
	 * Reads subfields a, x and f of record's field "247" FormerNames; the values are not stored
	 */
	protected YElement addFormerName(Record record, YElement element) {
		for (Object ob: record.getVariableFields("247")) {
        	VariableField var = (VariableField)ob;
        	extractValue(var,new Character[]{'a'});
        	extractValue(var,new Character[]{'x'});
        	extractValue(var,new Character[]{'f'});
        }
		return element;
	}
	
	
	/*
	 * Reads subfield a of record's field "780" Preceding Entry; the value is not stored
	 */
	protected YElement addPrecedings(Record record, YElement element) {
		for (Object ob: record.getVariableFields("780")) {
        	VariableField var = (VariableField)ob;
        	extractValue(var,new Character[]{'a'});
        }
		return element;
	}

	
	
	/*
	 * Method extracts data from record's field "100" Personal Name
	 */
	protected YElement addAuthor(Record record, YElement element) {
		// Only the first 100 field is read. Subfields a, b and c are requested together to form
		// one name string.
		String author = extractValue(record.getVariableField("100"),new Character[]{'a','b','c'});
		if (author != null) {
			// The dates subfield is looked up only once a name exists, and its result is
			// discarded.
			extractValue(record.getVariableField("100"),new Character[]{'d'});
			element.addContributor(new YContributor()
					.setPerson(true)
				    .setRole("author")
					.addName(new YName(yLanguage,author,"canonical")));
		}		
		return element;
	}	

		
	/*
	 * Method extracts data from record's field "700" Added Entry - Personal Name
	 */
	protected YElement addAnotherContributor(Record record, YElement element) {
		// A LinkedHashSet keeps 700 fields in record order. Whether two equal-looking contributors
		// collapse into one depends on YContributor's equals and hashCode.
		Set<YContributor> list = new LinkedHashSet<YContributor>();
        for (Object ob: record.getVariableFields("700")) {
        	VariableField var = (VariableField)ob;
        	String anotherContributor = extractValue(var,new Character[]{'a','b','c'});
        	// Dates are read for every field, but they are used only when the same field also has
        	// a name.
        	String anotherContributorDates = extractValue(var,new Character[]{'d'});
        	if (anotherContributor != null) {
        		String anotherSubfield = extractValue(var,new Character[]{'e'});
        		// Role defaults to "other". It stays "other" both when subfield e is absent and
        		// when its text matches none of the codes below.
        		String anotherSubfieldRole = "other";
        		if (anotherSubfield != null) {
	        		// Codes are compared case-insensitively, with or without a trailing dot. For
	        		// example "wyd." or "WYD" gives "publisher", while "Red." or "Tł" leaves
	        		// "other".
	        		if (anotherSubfield.equalsIgnoreCase("Red") || anotherSubfield.equalsIgnoreCase("Red.")) {
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Współaut") || anotherSubfield.equalsIgnoreCase("Współaut.")) {
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Tł") || anotherSubfield.equalsIgnoreCase("Tł.")) {
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Adapt") || anotherSubfield.equalsIgnoreCase("Adapt.")) {
	        			anotherSubfieldRole = "other";			
	        		} else if (anotherSubfield.equalsIgnoreCase("Posł") || anotherSubfield.equalsIgnoreCase("Posł.")) {
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Wstęp") || anotherSubfield.equalsIgnoreCase("Przedm") || anotherSubfield.equalsIgnoreCase("Przedm.")) {
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Wybór")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Il") || anotherSubfield.equalsIgnoreCase("Il.")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Druk") || anotherSubfield.equalsIgnoreCase("Druk.")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Fot") || anotherSubfield.equalsIgnoreCase("Fot.")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Wyd") || anotherSubfield.equalsIgnoreCase("Wyd.")) {
	        			anotherSubfieldRole = "publisher";
	        		} else if (anotherSubfield.equalsIgnoreCase("Koment") || anotherSubfield.equalsIgnoreCase("Koment.")) {
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Oprac") || anotherSubfield.equalsIgnoreCase("Oprac.")) {	
	        			anotherSubfieldRole = "other";	
	        		} else if (anotherSubfield.equalsIgnoreCase("Nakł") || anotherSubfield.equalsIgnoreCase("Nakł.")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Supl") || anotherSubfield.equalsIgnoreCase("Supl.")) {	
	        			anotherSubfieldRole = "other";
	        		} else if (anotherSubfield.equalsIgnoreCase("Zebr.") || anotherSubfield.equalsIgnoreCase("Zebr.")) {	
	        			anotherSubfieldRole = "other";	
	        		}
        		}
	        	YContributor contr = new YContributor()
	         			.setPerson(true)
	     				.setRole(anotherSubfieldRole)
	     				.addName(new YName(yLanguage,anotherContributor,"canonical"));
	        	if (anotherContributorDates != null) {
	        		contr.addAttribute("nukat.dates-associated-with-a-name", anotherContributorDates);
	        		}
	        	// The role attribute is added only when subfield e was present. A contributor
	        	// without e still gets role "other" but no "nukat.contributor.role" attribute.
	        	if (anotherSubfield != null) {
	        		contr.addAttribute("nukat.contributor.role", anotherSubfieldRole);
	        		}
	     		list.add(contr);
        	}
		}
        
		// Contributors are attached only after all 700 fields are read, in first-seen order.
		Iterator<YContributor> iterator = list.iterator();
		while (iterator.hasNext()) {
			element.addContributor(iterator.next());
		}
		
		return element;
	}	
	
	
	
	/*
	 * Method extracts data from record's field "500" Note
	 */
	protected YElement addNote(Record record, YElement element) {
		// Each 500 field with a subfield a becomes its own note description, in record order.
		for (Object ob: record.getVariableFields("500")) {
        	VariableField var = (VariableField)ob;
        	String note = extractValue(var,new Character[]{'a'});
        	if (note != null) {
        		element.addDescription(new YDescription().setType("note").setText(note));
        	}
        }
		return element;
	}


	/*
	 * Method extracts data from record's field "650" Subject Added Entry — Topical Term
	 */
	protected YElement addKeywords(Record record, YElement element) {
		Set<String> list = new LinkedHashSet<String>();
		for (Object ob: record.getVariableFields("650")) {
        	// The cast assumes every 650 field is a data field with subfields.
        	DataField var = (DataField)ob;
  	
        	// Unlike the other methods, every subfield of the field is taken, whatever its code,
        	// not only subfield a.
        	List<Subfield> subfieldList = var.getSubfields();
        	
  		  	Iterator<Subfield> iterator = subfieldList.iterator();
  		  	while (iterator.hasNext()) {
  		  		Subfield subfield = iterator.next();
                // Values are normalised by formatString before insertion, so two subfields that
                // format to the same text are stored once. For example "Historia" in two 650
                // fields yields a single keyword.
                String temp = formatString(subfield.getData());
  		  		list.add(temp);
  		  	}

		}

        Iterator<String> iterator = list.iterator();
        // All keywords from all 650 fields go into one tag list of type "keyword".
        YTagList kwds = new YTagList();
		kwds.setType("keyword");
		while (iterator.hasNext()) {
  		  	kwds.addValue(iterator.next());
		}
		// An element with no 650 subfields gets no tag list at all rather than an empty one.
		if (kwds.size()>0) {
			element.addTagList(kwds);
  		}
        
		return element;
	}	

	
	
	/*
	 * Method extracts data from record's field "670" SourceOfData
	 */
	protected <T>AbstractA<T> addSourceOfData(Record record, AbstractA<T> aa) {
		List sourcesOfData = record.getVariableFields("670");
		// Collecting into a LinkedHashSet drops repeated sources while keeping their first-seen
		// order.
		Set<String> list = new LinkedHashSet<String>();
		for (Object ob: sourcesOfData) {
			VariableField var = (VariableField)ob;
			String source = extractValue(var,new Character[]{'a'});
			if (source != null) {
				list.add(source);
			}
		}
        
		Iterator<String> iterator = list.iterator();
		while (iterator.hasNext()) {
			// Every distinct source is added under the same "nukat.source-of-data" key, one
			// addAttribute call per value.
			aa.addAttribute("nukat.source-of-data", iterator.next());
		}
		
		return aa;
	}
	
}
