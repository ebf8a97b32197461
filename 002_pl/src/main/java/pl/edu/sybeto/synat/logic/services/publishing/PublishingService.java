package pl.edu.sybeto.synat.logic.services.publishing;

import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;

/**
 * Publishes objects of type T in the repository and removes them.
 * 
 * @param <T> type of the published objects
 */
public interface PublishingService<T extends BriefDictionaryData> extends ResourceDeleter {

	/** Publishes (stores or updates) the object; gives its id. */
	String publishElement(T element);
}
