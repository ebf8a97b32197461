/*
 * Defines the settings kept for one classifier: a date, a language and a corpus backend id, each
 * with a getter and setter, plus generic access to named properties. Most methods may throw
 * CategorizationException.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties;

import java.util.Date;

import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;

public interface ClassifierProperties {

	public Date getDate() throws CategorizationException;
	public void setDate(Date date) throws CategorizationException;
	public String getLanguage() throws CategorizationException;
	public void setLanguage(String lang) throws CategorizationException;
	public String getCorpusBackendId() throws CategorizationException;
	public void setCorpusBackendId(String id) throws CategorizationException;
	
	public String getProperty(String name);
	public void setProperty(String key, String value) throws CategorizationException;
}
