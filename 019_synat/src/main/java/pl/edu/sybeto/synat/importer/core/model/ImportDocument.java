/*
 * Abstract, serializable base for documents handled by the importer, carrying an id, a document
 * type, an object class and subclass, a licensing policy and a list of error messages gathered
 * while the document is processed. The constructor sets the id, type and class and starts the
 * error list empty, while the subclass and licensing policy stay null until their setters are
 * called.
 */
package pl.edu.sybeto.synat.importer.core.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

public abstract class ImportDocument implements Serializable{

    protected String id;
    protected DocumentType type;
    protected String licensingPolicy;
    protected String objectClass;

    protected String objectSubclass;
    
    
    protected List<String> errors;
    
	
	/**
	 * A fixed serialVersionUID lets serialized documents still be read after recompiling, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = -7272392593077596237L;

    public ImportDocument(String documentId, DocumentType type, String objectClass) {
       this.id = documentId;
       this.type= type;
       this.objectClass = objectClass;
       errors = new ArrayList<String>();
    }
    
    
    

	/**
	 * @return the objectClass
	 */
	public String getObjectClass() {
		return objectClass;
	}

    public void setObjectClass(String objectClass) {
        this.objectClass = objectClass;
    }

    public String getObjectSubclass() {
        return objectSubclass;
    }

    public void setObjectSubclass(String objectSubclass) {
        this.objectSubclass = objectSubclass;
    }

    public String getId() {
        return id;
    }

    public DocumentType getType() {
        return type;
    }
    
    
    public List<String> getErrors() {
    	return errors;
    }
    
    
    /**
     * Returns this so calls can be chained; messages are appended in call order and duplicates are
     * kept.
     */
    public ImportDocument addErrors(String message) {
    	errors.add(message);
    	return this;
    }
    
    @Override
    public String toString() {
     // Reflection includes every field, the whole error list among them, so the output grows with
     // each recorded error.
     return ToStringBuilder.reflectionToString(this);	
    }




	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}




	/**
	 * @return the licensingPolicy
	 */
	public String getLicensingPolicy() {
		return licensingPolicy;
	}




	/**
	 * @param licensingPolicy the licensingPolicy to set
	 */
	public void setLicensingPolicy(String licensingPolicy) {
		this.licensingPolicy = licensingPolicy;
	}

}
