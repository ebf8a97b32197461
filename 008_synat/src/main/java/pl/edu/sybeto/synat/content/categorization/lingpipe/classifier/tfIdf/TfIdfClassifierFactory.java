/*
 * Keeps one TfIdfClassifier per language, each in its own subdirectory of a storage directory
 * together with a classifier.properties file. setStorageDir must be called before init, which
 * creates the directory if needed and builds a classifier for every existing subdirectory from its
 * properties. getClassifier returns the managed instance for a language, optionally creating its
 * directory and properties first. The drop methods remove classifiers from the map and delete
 * their directories. Compound steps on the map run while holding the map's own lock.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.FileFilterUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pl.edu.sybeto.synat.content.categorization.BaseCategorizationModule;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.factory.ClassifierFactory;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties.ClassifierProperties;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties.impl.ClassifierPropertiesImpl;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

public class TfIdfClassifierFactory implements ClassifierFactory<PublicationMetadataDocument> {

    private static final Log LOG = LogFactory.getLog(TfIdfClassifierFactory.class);

    private static final String LOGGER_ALL_TF_IDF_CLASSIFIERS_HAS_BEEN_DELETED                    = "All TfIdf classifiers has been deleted";

    private static final String LOGGER_STRING_EXISTING_CLASSIFIERS                                = ", existing classifiers=";

    private static final String LOGGER_STRING_TF_IDF_CLASSIFIER_FACTORY_INITIALIZED_STORAGE_DIR   = "TfIdf classifier factory initialized (storage dir=";

    private static final String LOGGER_STRING_HAS_BEEN_DROPPED                                    = "] has been dropped";

    private static final String LOGGER_STRING_TF_IDF_CLASSIFIER_FOR_LANGUAGE                      = "TfIdf classifier for language [";


    private static final String EXCEPTION_STRING_COULD_NOT_INITIALIZE_CLASSIFIER_PROPERTIES       = "Could not initialize classifier properties";

    private static final String EXCEPTION_STRING_ERROR_OCCURRED_WHILE_DROPPING_ALL_CLASSIFIERS    = "Error occurred while dropping all classifiers";

    private static final String EXCEPTION_STRING_COULD_NOT_CREATE_STORAGE_DIRECTORY               = "Could not create storage directory [";

    private static final String EXCEPTION_STRING_STORAGE_DIRECTORY_NOT_SET                        = "Storage directory not set";

    private static final String EXCEPTION_STRING_FACTORY_DOES_NOT_MANAGE_SPECIFIED_INSTANCE_OF_CLASSIFIER             = "Factory does not manage specified instance of classifier";

    private static final String EXCEPTION_STRING_CLASSIFIER_CLASS                                 = " (classifier class: ";

    private static final String EXCEPTION_STRING_CLASSIFIER_IS_NOT_INTANCE_OF                     = "Classifier is not intance of ";

    private static final String EXCEPTION_STRING_COULD_NOT_CREATE_CLASSIFIER_DIRECTORY            = "Could not create classifier directory [";

    /**
     * Only directories under storageDir are treated as classifier storages; plain files there are
     * ignored.
     */
    private static final FileFilter CLASSIFIER_DIRS_FILTER = FileFilterUtils.directoryFileFilter();

    /**
     * Name of the properties file inside each classifier directory.
     */
    public static final String CLASSIFIER_PROPERTIES_FILE = "classifier.properties";

    private File storageDir;

    /**
     * Maps language to classifier. The synchronized wrapper guards single calls, and methods that
     * check and then change the map also lock on it so the pair of steps is atomic.
     */
    private final Map<String, TfIdfClassifier> classifiers = Collections.synchronizedMap(new Hashtable<String, TfIdfClassifier>());

    @Override
    public TfIdfClassifier getClassifier(String language, boolean create) {
        synchronized (classifiers) {
            TfIdfClassifier classifier = classifiers.get(language);
            if (null != classifier) {
            	return classifier;
            } else {
                if (!create) {
                	return null;
                }
                // A new classifier lives in a directory named after its language, e.g.
                // storageDir/en for "en".
                File classifierDir = new File(storageDir, language);
                if (!classifierDir.exists() &&
                    !classifierDir.mkdirs()) 
                {
                	throw new CategorizationException(EXCEPTION_STRING_COULD_NOT_CREATE_CLASSIFIER_DIRECTORY + 
                									  classifierDir.getAbsolutePath() + "]");
                }
                ClassifierProperties props = getClassifierProperties(classifierDir);
                // The language is written to the properties file at once, so init can rebuild this
                // classifier from disk later.
                props.setLanguage(language);
                return addClassifier(classifierDir, props);
            }
        }
    }

    @Override
    public Collection<BaseCategorizationModule<PublicationMetadataDocument>> getClassifiers() {
        // Returns a copy, so callers can iterate it without holding the map lock, and changes to
        // it do not affect the factory.
        return new ArrayList<BaseCategorizationModule<PublicationMetadataDocument>>(classifiers.values());
    }

    @Override
    public void dropAllClassifiers() {
        synchronized (classifiers) {
            // The map is cleared before the directories are deleted. A failed deletion throws and
            // leaves the remaining directories on disk.
            classifiers.clear();
            for (File dir : listClassifierDirs()) {
                deleteClassifierDir(dir);
            }
        }
        LOG.info(LOGGER_ALL_TF_IDF_CLASSIFIERS_HAS_BEEN_DELETED);
    }

    @Override
    public void dropClassifier(BaseCategorizationModule<PublicationMetadataDocument> classifier) throws CategorizationException {
        // Only TfIdfClassifier instances can be dropped; anything else is rejected before the map
        // is touched.
        if (!(classifier instanceof TfIdfClassifier)) { throw new CategorizationException(EXCEPTION_STRING_CLASSIFIER_IS_NOT_INTANCE_OF + TfIdfClassifier.class.getName() + EXCEPTION_STRING_CLASSIFIER_CLASS + classifier.getClass().getCanonicalName() + ")"); }
        synchronized (classifiers) {
            TfIdfClassifier cl = (TfIdfClassifier) classifier;
            // The instance must be the very one mapped to its language, so a separately built
            // classifier for the same language is not dropped.
            if (cl != classifiers.get(cl.getLanguage())) { throw new CategorizationException(EXCEPTION_STRING_FACTORY_DOES_NOT_MANAGE_SPECIFIED_INSTANCE_OF_CLASSIFIER); }
            classifiers.remove(cl.getLanguage());
            // The whole classifier directory is deleted, including its properties and serialized
            // files.
            deleteClassifierDir(cl.getStorageDir());
            LOG.info(LOGGER_STRING_TF_IDF_CLASSIFIER_FOR_LANGUAGE + cl.getLanguage() + LOGGER_STRING_HAS_BEEN_DROPPED);
        }
    }

    @Override
    public void init() {
        // storageDir must have been set through setStorageDir first.
        if (storageDir == null) { throw new CategorizationException(EXCEPTION_STRING_STORAGE_DIRECTORY_NOT_SET); }
        if (!storageDir.exists() && !storageDir.mkdirs()) { throw new CategorizationException(EXCEPTION_STRING_COULD_NOT_CREATE_STORAGE_DIRECTORY + storageDir.getAbsolutePath() + "]"); }
        synchronized (classifiers) {
            for (File dir : listClassifierDirs()) {
                // Properties are read from each directory's file, and the map key is the language
                // stored there, not the directory name. A directory without a language makes the
                // constructor throw and stops init. If two directories hold the same language,
                // only the later one stays in the map.
                addClassifier(dir, null);
            }
        }
        LOG.info(LOGGER_STRING_TF_IDF_CLASSIFIER_FACTORY_INITIALIZED_STORAGE_DIR + storageDir.getAbsolutePath() + LOGGER_STRING_EXISTING_CLASSIFIERS + classifiers.size() + ")");
    }


    // --------------------------------------------------------------
    // PRIVATE METHODS
    // --------------------------------------------------------------


    private TfIdfClassifier addClassifier(File classifierDir, ClassifierProperties props) {
        // A null props means an existing directory whose properties are loaded from disk;
        // getClassifier passes props it has just filled in.
        if (props == null) {
            props = getClassifierProperties(classifierDir);
        }
        TfIdfClassifier classifier = new TfIdfClassifier(props, classifierDir);
        // Replaces any classifier already mapped to the same language.
        classifiers.put(classifier.getLanguage(), classifier);
        return classifier;
    }

    private void deleteClassifierDir(File dir) {
        try {
            FileUtils.deleteDirectory(dir);
        } catch (Exception e) {
            // The same message is used whether one classifier or all of them are being dropped.
            throw new CategorizationException(EXCEPTION_STRING_ERROR_OCCURRED_WHILE_DROPPING_ALL_CLASSIFIERS, e);
        }
    }

    private ClassifierProperties getClassifierProperties(File classifierDir) {
        File propsFile = new File(classifierDir, CLASSIFIER_PROPERTIES_FILE);
        ClassifierPropertiesImpl props = new ClassifierPropertiesImpl();
        try {
            // Any failure while attaching the properties file is wrapped in
            // CategorizationException.
            props.setPropertiesFile(propsFile);
        } catch (Exception e) {
            throw new CategorizationException(EXCEPTION_STRING_COULD_NOT_INITIALIZE_CLASSIFIER_PROPERTIES, e);
        }
        return props;
    }

    private File[] listClassifierDirs() {
        return storageDir.listFiles(CLASSIFIER_DIRS_FILTER);
    }

    public void setStorageDir(File dir) {
        this.storageDir = dir;
    }
}
