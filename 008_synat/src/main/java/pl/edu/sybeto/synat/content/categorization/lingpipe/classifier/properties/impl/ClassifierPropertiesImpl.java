/*
 * Stores a classifier's settings in a properties file handled by the PropertiesFile base class,
 * and writes the file again after every change. Language and corpus backend id are plain string
 * entries. The date is kept as its millisecond value and cached as a Date after the first read.
 * Every read and write of the underlying properties runs inside a synchronized method of this
 * instance.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties.impl;

import java.util.Date;

import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties.ClassifierProperties;
import pl.edu.sybeto.synat.tools.PropertiesFile;

public class ClassifierPropertiesImpl extends PropertiesFile implements ClassifierProperties {
    private static final String  DOUBLE_COLON_STRING = "::";

    private static final String  COULD_NOT_SET_PROPERTY = "Could not set property [";

    private static final String  CLOSEBRACKET_STRING = "]";

    private static final String  COULD_NOT_PARSE_DATE_STRING = "Could not parse date string [";

    private static final String P_LANGUAGE  = "language";
    private static final String P_CORPUS_BACKEND_ID = "corpusBackendId";
    private static final String P_DATE      = "date";
    
    /**
     * Cache of the date entry, filled lazily by getDate and replaced by setDate.
     */
    private Date date;
	
	
	/**
	 * Returns date of a classifier. Date is used as classifier identication key, 
	 * because of it, dates of classifier must be set keeping in mind, that they 
	 * must be unique.
	 */
    @Override
    public synchronized Date getDate() {
    	if (date == null) {
    		initDate();
    	}
    	return date;
    }
    
    @Override
    public synchronized void setDate(Date date) {
    	// The file is written before the cache is updated, so a failed write throws and leaves the
    	// old cached date. A null date removes the entry. As an example, a Date of 1500 ms is
    	// stored as "1500".
    	setProperty(P_DATE, dateToString(date));
    	this.date = date;
    }
    
    private void initDate() {
    	date = stringToDate(properties.getProperty(P_DATE));
    }
    
	@Override
	public String getLanguage() {
		return getProperty(P_LANGUAGE);
	}

	@Override
	public void setLanguage(String lang) {
		setProperty(P_LANGUAGE, lang);
	}

	@Override
	public String getCorpusBackendId() {
		return getProperty(P_CORPUS_BACKEND_ID);
	}

	@Override
	public void setCorpusBackendId(String id) {
		setProperty(P_CORPUS_BACKEND_ID, id);
	}

	private static Date stringToDate(String str) {
		if (str == null) { return null; }
		try {
			long time = Long.parseLong(str);
			return new Date(time);
		} catch (NumberFormatException e) {
			// A non-numeric stored value fails here, so getDate throws CategorizationException,
			// which is unchecked, rather than returning null. A missing entry gives null.
			throw new CategorizationException(COULD_NOT_PARSE_DATE_STRING+str+CLOSEBRACKET_STRING, e);
		}
	}
	
	private static String dateToString(Date date) {
		return date == null ? null : String.valueOf(date.getTime()); 
	}

	@Override
	public synchronized String getProperty(String name) {
		return properties.getProperty(name);
	}

	@Override
	public synchronized void setProperty(String key, String value) {
		// A null value removes the key instead, since Properties does not accept null values.
		if(value == null) {
			properties.remove(key);
		}
		else {
			properties.setProperty(key, value);
		}
		try {
			// Every change is saved at once, so a failed save throws after the in-memory value has
			// already changed.
			writeProperties();
		} catch (Exception e) {
			throw new CategorizationException(COULD_NOT_SET_PROPERTY+key+DOUBLE_COLON_STRING+value+CLOSEBRACKET_STRING, e);
		}
	}
}
