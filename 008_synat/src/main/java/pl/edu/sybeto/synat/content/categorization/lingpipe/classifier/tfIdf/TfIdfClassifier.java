/*
 * Wraps a LingPipe TF-IDF classifier for one language, trained from a list of corpus entries and
 * stored as files in a per-classifier directory. learn builds a trainer from the documents,
 * compiles it to a file named after the properties date, saves the trainer beside it and clears
 * the in-memory classifier. categorize then loads the compiled file lazily through getClassifier
 * and returns the best category. The properties date links the two steps: it is set on the first
 * training and reused afterwards, so retraining overwrites the same files.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf;

import com.aliasi.classify.Classification;
import com.aliasi.classify.ScoredClassifier;
import com.aliasi.classify.ScoredClassification;
import com.aliasi.classify.TfIdfClassifierTrainer;
import com.aliasi.tokenizer.IndoEuropeanTokenizerFactory;
import com.aliasi.tokenizer.TokenFeatureExtractor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.FastDateFormat;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import pl.edu.sybeto.synat.content.categorization.BaseCategorizationModule;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.properties.ClassifierProperties;
import pl.edu.sybeto.synat.content.categorization.model.CategorizationResult;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

public class TfIdfClassifier implements BaseCategorizationModule<PublicationMetadataDocument> {
    private static final Log                                         LOG = LogFactory.getLog(TfIdfClassifier.class);
    /**
     * Category value used when no result is available, so such results carry a null category.
     */
    private static final String                                      COULD_NOT_CATEGORIZE                                     = null;
    private static final String                                      CLOSE_ROUND_BRACKET_STRING                               = ")";
    private static final String                                      FAILED_FILE                                              = "] failed (file: ";
    private static final String                                      DESERIALIZATION_OF_CLASSIFIER_FOR_LANGUAGE               = "Deserialization of classifier for language [";
    private static final String                                      DOES_NOT_EXIST                                           = "] does not exist";
    private static final String                                      SERIALIZED_CLASSIFIER_FOR_LANGUAGE                       = "Serialized classifier for language [";
    private static final String                                      CLOSEBRACKET_STRING                                      = "]";
    private static final String                                      COULD_NOT_DELETE_FILE                                    = "Could not delete file [";
    private static final String                                      YYYY_MM_DD_HH_MM_SS_SSS                                  = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String                                      TRAINER                                                  = "trainer-";
    private static final String                                      SERIALIZED                                               = ".serialized";
    private static final String                                      CLASSIFIER                                               = "classifier-";
    private static final String                                      SERIALIZATION_OF_CLASSIFIER_FAILED_LANGUAGE              = "Serialization of classifier failed (language=";
    private static final String                                      FILE                                                     = ", file=";
    private static final String                                      CLASSIFIER_FOR_LANGUAGE                                  = "Classifier for language [";
    private static final String                                      LANGUAGE_NOT_SPECIFIED                                   = "Language not specified";
    private static final String                                      TF_IDF_CLASSIFIER_COULD_NOT_CLASSIFY_DOCUMENT_DOC_ID     = "TfIdf classifier could not classify document (doc id:";
    private static final String                                      CREATED_LAST_UPDATE                                      = "] created (last update: ";
    private static final String                                      TF_IDF_CLASSIFIER_FOR_LANGUAGE                           = "TfIdf classifier for language [";

    /**
     * Language and date come from here, and the date selects which files in storageDir belong to
     * this classifier.
     */
    private ClassifierProperties                                     properties;
    private File                                                     storageDir;
    /**
     * Cached compiled classifier, null until first loaded and reset after each training so the
     * next categorize reads the new file.
     */
    private ScoredClassifier<CharSequence>           classifier;

    /**
     * Guards loading and resetting of the cached classifier.
     */
    private final Object                                             classifierMutex = new Object();
    /**
     * Serializes training runs. serializeClassifier takes this lock again, which works because
     * Java monitors are reentrant.
     */
    private final Object                                             trainerMutex    = new Object();


    public TfIdfClassifier(ClassifierProperties prop, File classifierStorageDir) throws CategorizationException {
        // A null or empty language is rejected, as the language is the key the factory uses for
        // this classifier.
        if (StringUtils.isEmpty(prop.getLanguage())) { throw new CategorizationException(LANGUAGE_NOT_SPECIFIED); }
        this.properties = prop;
        this.storageDir = classifierStorageDir;

	String lastUpdateStr = null;
	// The date is only used for the log line, and a missing date logs "null" as the last update.
	if (null != prop.getDate()) {
		FastDateFormat dateFormat = FastDateFormat.getInstance(YYYY_MM_DD_HH_MM_SS_SSS);
		lastUpdateStr = dateFormat.format(prop.getDate());
	}

        LOG.info(TF_IDF_CLASSIFIER_FOR_LANGUAGE + prop.getLanguage() + CREATED_LAST_UPDATE +lastUpdateStr+ CLOSE_ROUND_BRACKET_STRING);
    }

    @Override
    public CategorizationResult categorize(PublicationMetadataDocument doc) {
        // May be null when no compiled file exists yet; a failed load throws
        // CategorizationException instead.
        ScoredClassifier<CharSequence> localClassifier = getClassifier();
        if (null != localClassifier) {
            ScoredClassification score = localClassifier.classify(doc.getContent());
            // A null best category, like a missing classifier, yields a result with a null
            // category. This case is logged at debug level rather than warn.
            if (null != score.bestCategory()) {
                return new CategorizationResult(getLanguage(), score.bestCategory());
            }
	    LOG.debug(TF_IDF_CLASSIFIER_COULD_NOT_CLASSIFY_DOCUMENT_DOC_ID + doc.getId() + CLOSE_ROUND_BRACKET_STRING);
            return new CategorizationResult(getLanguage(), COULD_NOT_CATEGORIZE);
        }
        LOG.warn(CLASSIFIER_FOR_LANGUAGE + getLanguage() + DOES_NOT_EXIST);
        return new CategorizationResult(getLanguage(), COULD_NOT_CATEGORIZE);
    }

    /**
     * True when nothing is cached and no compiled file exists for the current date. As a side
     * effect, a file that is present gets loaded into the cache.
     */
    public boolean isEmpty() {
        return getClassifier() == null;
    }

    @SuppressWarnings("unchecked")
    public void learn(List<CorpusEntry<PublicationMetadataDocument>> docs) {
        synchronized (trainerMutex) {
            // Features are token counts from an Indo-European tokenizer, so the trained model
            // depends on how that tokenizer splits the content.
            TfIdfClassifierTrainer<CharSequence> trainer = new TfIdfClassifierTrainer<CharSequence>(new TokenFeatureExtractor(new IndoEuropeanTokenizerFactory()));
            // Each entry adds its content as one training example of its category.
            for (CorpusEntry<PublicationMetadataDocument> doc : docs) {
                trainer.handle(new com.aliasi.classify.Classified<CharSequence>(doc.getDocument().getContent(), new Classification(doc.getCategory())));
            }

            // The first training fixes the date and saves it to the properties, and later runs
            // reuse it. A date of 1500 ms always maps to classifier-1500.serialized and
            // trainer-1500.serialized, which are overwritten on retraining.
            Date date = properties.getDate();
            if (null == date) {
                date = new Date();
                properties.setDate(date);
            }
            // The cache is cleared only after the new file has been written, so until then a
            // cached model keeps serving categorize calls.
            serializeClassifier(trainer, getClassifierFile(date));
            synchronized (classifierMutex) {
                classifier = null;
            }
            try {
                // The trainer itself is stored next to the compiled file. A failure here is
                // reported after the new classifier file is already in place.
                serializeObject(trainer, getTrainerFile(date));
            } catch (Exception e) {
                throw new CategorizationException("Could not serialize.", e);
            }
            LOG.info("Classifier re-trained after corpus changes for language [" + getLanguage() + "]");
        }
    }

    // ----------------- PRIVATE METHODS -----------------------------------

    private void deleteFile(File f) {
        if (!f.exists() || !f.delete()) {
            LOG.warn(COULD_NOT_DELETE_FILE + f.getAbsolutePath() + CLOSEBRACKET_STRING);
        }
    }

    /**
     * Loads lazily under classifierMutex. With no date, or no file for that date, it logs and
     * leaves the cache null, so callers get null and the load is tried again on the next call.
     */
    private ScoredClassifier<CharSequence> getClassifier() {
        synchronized (classifierMutex) {
            if (null == classifier) {
                File file = null;
                if (null != properties.getDate()) {
                    file = getClassifierFile(properties.getDate());
                }
                try {
                    if (null != file && file.exists()) {
                        @SuppressWarnings("unchecked")
                        ScoredClassifier<CharSequence> c = (ScoredClassifier<CharSequence>) deserializeObject(file);
                        classifier = c;
                    } else {
                        LOG.debug(SERIALIZED_CLASSIFIER_FOR_LANGUAGE + getLanguage() + DOES_NOT_EXIST);
                    }
                } catch (Exception e) {
                    throw new CategorizationException(DESERIALIZATION_OF_CLASSIFIER_FOR_LANGUAGE + getLanguage() + FAILED_FILE + file.getAbsolutePath() + CLOSE_ROUND_BRACKET_STRING, e);
                }
            }
        }
        return classifier;
    }

    /**
     * compileTo writes the compiled classifier rather than the trainer, so getClassifier can read
     * the file back as a ScoredClassifier.
     */
    private void serializeClassifier(TfIdfClassifierTrainer<CharSequence> trainer, File classifierFile) {
        synchronized (trainerMutex) {
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(classifierFile));
                trainer.compileTo(out);
            } catch (Exception e) {
                throw new CategorizationException(SERIALIZATION_OF_CLASSIFIER_FAILED_LANGUAGE + getLanguage() + FILE + classifierFile.getAbsolutePath() + CLOSE_ROUND_BRACKET_STRING, e);
            } finally {
                IOUtils.closeQuietly(out);
            }
        }
    }

    private File getClassifierFile(Date date) {
        // File names carry the date in milliseconds, e.g. 1500 gives classifier-1500.serialized in
        // storageDir.
        return new File(storageDir, CLASSIFIER + date.getTime() + SERIALIZED);
    }

    private File getTrainerFile(Date date) {
        return new File(storageDir, TRAINER + date.getTime() + SERIALIZED);
    }

    /**
     * Uses plain Java serialization. The stream is closed quietly even when writing fails, and the
     * failure still reaches the caller.
     */
    private void serializeObject(Object object, File f) throws FileNotFoundException, IOException {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
            out.writeObject(object);
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Reads back one object written by Java serialization; the caller casts it to the expected
     * type.
     */
    private Object deserializeObject(File f) throws FileNotFoundException, IOException, ClassNotFoundException {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(f));
            return in.readObject();
        } finally {
            IOUtils.closeQuietly(in);
        }
    }


    /**
     * Reads through to the properties on each call, so it reflects the stored value.
     */
    public String getLanguage() {
        return properties.getLanguage();
    }


    public File getStorageDir() {
        return storageDir;
    }
}
