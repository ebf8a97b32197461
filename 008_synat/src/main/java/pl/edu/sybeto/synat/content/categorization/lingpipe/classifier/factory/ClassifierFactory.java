package pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.factory;

import java.util.Collection;

import pl.edu.sybeto.synat.content.categorization.BaseCategorizationModule;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.model.CategorizableDocument;

/**
 * A {@link BaseCategorizationModule} factory. The factory can be used to create and manage
 * (initialize, drop) many categorization modules.
 * 
 * @see BaseCategorizationModule
 * 
 */
public interface ClassifierFactory<T extends CategorizableDocument> {

	/**
	 * Returns a classifier for the specified language. If the create parameter is false and the classifier does not exists, null is
	 * returned, otherwise, a new classifier is created.
	 * 
	 * @param language
	 *            language for which classifier should be created or null;
	 * @param create
	 *            flag indicating if classifier should be created if it does not exists;
	 * 
	 * @return a classifier for the specified language or null;
	 */
	public BaseCategorizationModule<T> getClassifier(String language, boolean create) throws CategorizationException;

	/**
	 * Returns a collection with all already created (managed) classifiers.
	 * 
	 * @return a collection classifiers;
	 */
	public Collection<BaseCategorizationModule<T>> getClassifiers() throws CategorizationException;

	/**
	 * Removes all already managed classifiers (physically - the permanent (probably file based) storages) of the factory.
	 */
	public void dropAllClassifiers() throws CategorizationException;

	/**
	 * Removes (physically) the specified classifier.
	 * 
	 * @param classifier
	 *            classifier to remove;
	 */
	public void dropClassifier(BaseCategorizationModule<T> classifier) throws CategorizationException;

	/**
	 * Initializes the factory, creates classifiers for existing permanent storages.
	 */
	public void init() throws CategorizationException;
}
