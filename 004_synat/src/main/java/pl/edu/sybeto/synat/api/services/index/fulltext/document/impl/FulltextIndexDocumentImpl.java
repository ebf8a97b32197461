/*
 * Holds one document bound for the fulltext index: an id, a boost that starts at 1, and plain and
 * categorized fields kept in two separate lists in insertion order. Plain field names may repeat.
 * The three-argument addField appends a field, updateField replaces only the first field with the
 * given name and appends the new value at the end, and removeField drops every field with that
 * name. getFields and getCategorizedFields return the lists themselves, so a caller that changes
 * them changes the document.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.document.impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextCategorizedDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;

/**
 * Document for Fulltext Index
 * 
 */
public class FulltextIndexDocumentImpl implements FulltextIndexDocument, Serializable {
    private static final long serialVersionUID = -2309447079492749679L;
    private String id;
    private final List<FulltextDocumentField> fields = new ArrayList<FulltextDocumentField>();
    private final List<FulltextCategorizedDocumentField> categorizedFields = new ArrayList<FulltextCategorizedDocumentField>();
    /**
     * Document-level boost, 1 unless setBoost is called.
     */
    private float boost=1f;
    
    public FulltextIndexDocumentImpl() {
    }
    
    @Override
    public void addField(String field, String value) {
    	// A null boost makes the three-argument overload pick the two-argument field constructor,
    	// so no explicit field boost is passed.
    	addField(field,value,null);
    }

    public void removeField(String fieldName){
        // An explicit iterator lets matching fields be removed during traversal without
        // ConcurrentModificationException. Every field with the name is removed, not just the
        // first, and a null fieldName throws NullPointerException.
        Iterator<FulltextDocumentField> fieldIt = fields.iterator();
        while(fieldIt.hasNext()){
            FulltextDocumentField field = fieldIt.next();
            if (fieldName.equals(field.getName())){
                fieldIt.remove();
            }
        }

    }
    @Override
    public void updateField(String fieldName, String value) {
        updateField(fieldName, value, null);
    }

    @Override
    public Collection<FulltextDocumentField> getFields() {
        return fields;
    }
    @Override
    public String getId() {
        return id;
    }
    @Override
    public void setId(String id) {
        this.id = id;
    }
    @Override
    public float getBoost() {
        return boost;
    }
    @Override
    public void setBoost(float boost) {
        this.boost=boost;
    }
    @Override
    public void addCategorizedField(String field, String categorization,String value){
        categorizedFields.add(new FulltextCategorizedDocumentField(field, categorization, value));
    }
    @Override
    public Collection<FulltextCategorizedDocumentField> getCategorizedFields() {
        return categorizedFields;
    }
    @Override
	public String toString() {
		// The reflection-based output lists id, boost and both field lists.
		return ToStringBuilder.reflectionToString(this);
	}

    @Override
    public void addField(String field, String value, Float boost) {
        FulltextDocumentField docField;
        if (boost == null) {
            docField = new FulltextDocumentFieldImpl(field, value);
        } else {
            docField = new FulltextDocumentFieldImpl(field, value, boost);
        }
        fields.add(docField);
    }

    @Override
    public void updateField(String fieldName, String value, Float boost) {
        // Only the first field with the name is replaced and later duplicates stay. For example,
        // [a=1, b=2, a=3] updated with a=9 becomes [b=2, a=3, a=9].
        FulltextDocumentField firstField = null;
        for (FulltextDocumentField field : fields) {
            if (fieldName.equals(field.getName())) {
                firstField = field;
                break;
            }
        }
        if (firstField != null) {
            fields.remove(firstField);
        }
        // The new field is appended even when no match was found, so updating an absent name
        // behaves like addField.
        addField(fieldName, value, boost);
    }

}
