/*
 * Builds a training corpus from a zip archive and passes it to a categorization module obtained
 * from a Spring context. main takes a single path. returnDataForTraining reads each archive entry
 * as UTF-8 text and turns it into a CorpusEntry whose category, language and id come from the
 * entry name. trainModule then hands the list to the module. Any failure while reading the archive
 * surfaces as a CategorizationException, and main turns a null corpus into an
 * IllegalArgumentException from Validate.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.Validate;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.content.categorization.CategorizationModule;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

public class CategorizationApp {

    /**
     * Spring configuration read from the classpath; trainModule looks the module bean up in it by
     * type.
     */
    private static final String CONTEXT_PATH         = "categorization-app-context.xml";

    /**
     * Entry names are split on this regex, and the pieces at CATEGORY, LANGUAGE and ID give the
     * three fields, e.g. "math_en_42" gives category "math", language "en" and id "42".
     */
    private static final String SPLIT_REGEX          = "_";

    private static final String CHARACTER_ENCODING   = "UTF-8";

    private static final String ZIP                  = ".zip";

    private static final int    CATEGORY             = 0;

    private static final int    ID                   = 2;

    private static final int    LANGUAGE             = 1;

    public static void main(final String... args) {
        // Exactly one argument, the zip path, is accepted; anything else makes Validate throw
        // IllegalArgumentException.
        Validate.isTrue(1 == args.length);
        Validate.notNull(args[0]);
        CategorizationApp catApp = new CategorizationApp();
        Validate.notNull(catApp);
        // Null when the path does not end in ".zip"; trainModule then returns false and the check
        // below fails.
        List<CorpusEntry<PublicationMetadataDocument>> documents = catApp.returnDataForTraining(args[0]);
        Validate.isTrue(catApp.trainModule(documents));
    }

    /**
     * Only paths ending in ".zip" are read, and the suffix check is case sensitive. A null path or
     * any other suffix, such as ".ZIP", yields null instead of an exception.
     */
    public List<CorpusEntry<PublicationMetadataDocument>> returnDataForTraining(final String path) {
        if (null != path) {
            File file = new File(path);
            if (path.endsWith(ZIP)) {
                List<CorpusEntry<PublicationMetadataDocument>> documents = extractFilesAndCreateCorpusEntryListWithPublicationMetadataDocument(file);
                return documents;
            }
        }
        return null;
    }

    // ----------------- PRIVATE METHODS -----------------------------------

    private boolean trainModule(List<CorpusEntry<PublicationMetadataDocument>> documents) {
        // A new application context is built from CONTEXT_PATH on every call, and the module bean
        // is looked up by its type.
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext(CONTEXT_PATH);
        CategorizationModule<PublicationMetadataDocument> categorizationModule = applicationContext.getBean(CategorizationModule.class);
        // Returns false without training when the corpus is null, which main treats as failure.
        if (null != documents && null != categorizationModule) {
            categorizationModule.trainModule(documents);
            return true;
        } else
            return false;
    }

    /**
     * Method extracts {@link File} binaries in {@code zip} compressed {@link File}. Then for each(binary/{@link File}) in the method a
     * {@link CorpusEntry} of PublicationMetadataDocument is created.
     * 
     * @param pack
     *            {@link File} to extract;
     * @return list that contains {@link CorpusEntry} of {@link PublicationMetadataDocument};
     */
    private List<CorpusEntry<PublicationMetadataDocument>> extractFilesAndCreateCorpusEntryListWithPublicationMetadataDocument(File pack) {
        List<CorpusEntry<PublicationMetadataDocument>> documents = new ArrayList<CorpusEntry<PublicationMetadataDocument>>();
        try {
            ZipFile zip = new ZipFile(pack);
            Enumeration<? extends ZipEntry> e = zip.entries();
            ZipEntry entry = null;
            while (e.hasMoreElements()) {
                try {
                    entry = e.nextElement();
                    Validate.notNull(entry);
                    // A directory entry fails this check, and the IllegalArgumentException caught
                    // below ends the whole extraction rather than skipping that entry.
                    Validate.isTrue(!entry.isDirectory());
                    entry.getName();
                    InputStream is = zip.getInputStream(entry);
                    Validate.notNull(is);
                    String content = IOUtils.toString(is, CHARACTER_ENCODING);
                    Validate.notNull(content);
                    CorpusEntry<PublicationMetadataDocument> cpd = createCorpusEntryDocument(entry.getName(), content);
                    Validate.notNull(cpd);
                    documents.add(cpd);
                    is.close();
                } catch (IllegalArgumentException iae) {
                    zip.close();
                    throw new NotImplementedException(iae);
                }
            }
            zip.close();
            return documents;
        } catch (Exception e) {
            throw new CategorizationException("An exception occurred while preparing data.", e);
        }
    }

    /**
     * Method creates {@link CorpusEntry} of {@link PublicationMetadataDocument}.
     * 
     * @param fileName
     *            name of the {@link File} from whose {@link CorpusEntry} will be created;
     * @param content
     *            actual content of the {@link File};
     * @return {@link CorpusEntry} of {@link PublicationMetadataDocument} to be temporary stored in the list
     */
    protected CorpusEntry<PublicationMetadataDocument> createCorpusEntryDocument(final String fileName, final String content) throws IOException {
        String[] pieces = fileName.split(SPLIT_REGEX);
        String category = pieces[CATEGORY];
        Validate.notNull(category);
        // The id is the third piece, including any extension: "math_en_42.txt" gives id "42.txt".
        // An entry inside a folder keeps the folder in its category, as in "dir/math".
        String id = pieces[ID];
        Validate.notNull(id);
        // An empty middle piece, as in "math__42", gives a null language. Pieces after the third
        // are ignored. A name with fewer than three pieces throws ArrayIndexOutOfBoundsException,
        // which the caller's outer catch turns into a CategorizationException.
        String language = pieces[LANGUAGE].isEmpty() ? null : pieces[LANGUAGE];
        PublicationMetadataDocument document = new PublicationMetadataDocument(id, language, content);
        Validate.notNull(document);
        CorpusEntry<PublicationMetadataDocument> cpd = new CorpusEntry<PublicationMetadataDocument>(document, category);
        return cpd;
    }

}
