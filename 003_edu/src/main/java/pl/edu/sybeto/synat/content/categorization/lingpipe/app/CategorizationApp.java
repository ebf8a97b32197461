/*
 * Trains a categorization module from a zip archive of text files, using a Spring XML context to
 * supply the module. main chooses the storage directory and creates the app. The constructor loads
 * the context with that directory injected. returnDataForTraining reads the archive into
 * CorpusEntry objects, and trainModule passes them to the CategorizationModule bean. Each entry
 * name is split on underscores into category, language and id, and the entry body, decoded as
 * UTF-8, becomes the document text. The context must be refreshed in the constructor before
 * trainModule can look up the bean.
 */
package pl.edu.sybeto.synat.content.categorization.lingpipe.app;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.config.PropertyPlaceholderConfigurer;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import pl.edu.sybeto.synat.content.categorization.CategorizationModule;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;

/**
 * This class is responsible for launching the training of the categorization module.
 */
public class CategorizationApp {

    private static Logger logger = LoggerFactory.getLogger(CategorizationApp.class);

    /**
     * Path to the XML context.
     */
    private static final String CONTEXT_PATH = "categorization-app-context.xml";

    /**
     * Regex value for splitting names of the input files.
     */
    private static final String SPLIT_REGEX = "_";

    /**
     * Charset used to decode the bytes of each zip entry into the document text.
     */
    private static final String CHARACTER_ENCODING = "UTF-8";

    /**
     * Suffix the input path must end with, compared case-sensitively through endsWith, for
     * returnDataForTraining to read it at all.
     */
    private static final String ZIP = ".zip";

    /**
     * Position of the category inside the input file name.
     */
    private static final int CATEGORY = 0;

    /**
     * Position of the ID inside the input file name.
     */
    private static final int ID = 2;

    /**
     * Position of the language inside the input file name.
     */
    private static final int LANGUAGE = 1;

    // ------------------------ FIELDS --------------------------

    /**
     * The application context.
     */
    private ClassPathXmlApplicationContext applicationContext;

    // ------------------------ CONSTRUCTORS --------------------------

    /**
     * Main constructor.
     */
    public CategorizationApp(String corporaDirName) {

        // The one-argument constructor already refreshes the context, but the configurer added
        // below only applies at the next refresh, so the context is refreshed again at the end
        // with the placeholder value available.
        applicationContext = new ClassPathXmlApplicationContext(CONTEXT_PATH);
        Properties properties = new Properties();
        // The caller's directory fills the categorization.storage.dir placeholder of the XML
        // context, so beans configured with it store the trained module there.
        properties.put("categorization.storage.dir", corporaDirName);
        PropertyPlaceholderConfigurer cfg = new PropertyPlaceholderConfigurer();
        cfg.setProperties(properties);
        applicationContext.addBeanFactoryPostProcessor(cfg);
        applicationContext.refresh();
    }

    /**
     * Closes the Spring context when the garbage collector finalizes this object; main itself
     * never closes it.
     */
    @Override
    protected void finalize(){
        applicationContext.close();
    }

    // ------------------------ CORE METHODS --------------------------

    /**
     * Trains the categorization module.
     * <p>
     * strArr[0] - path to the zip file with the training files
     * strArr[1] - optional storage directory of the trained module
     * @param strArr the values set by the user
     */
    public static void main(String... strArr) throws Exception {

        // Without arguments there is no archive path, so the run stops before any Spring context
        // is created.
        if(strArr.length == 0) {
            throw new Exception("Not enough arguments");
        }

        // Example: arguments {"train.zip"} give the storage directory
        // "TfIdfClassifierFactoryStorageDir", while {"train.zip", "out"} give "out".
        String corporaDirName = strArr.length >= 2 ? strArr[1] : "TfIdfClassifierFactoryStorageDir";
        CategorizationApp categorizationApp = new CategorizationApp(corporaDirName);
        Validate.notNull(categorizationApp);

        // prepare and train corpus
        List<CorpusEntry<PublicationMetadataDocument>> trainingList = categorizationApp.returnDataForTraining(strArr[0]);
        // returnDataForTraining gives null for a path without the .zip suffix and an empty list
        // for an archive with no entries, and both cases end in an exception instead of training.
        if(trainingList != null && !trainingList.isEmpty()) {
            logger.info("Training the corpus using " + trainingList.size() + " files. Result will be stored in '"
                    + corporaDirName + "'.");
            categorizationApp.trainModule(trainingList);
        } else {
            throw new Exception("No training documents found");
        }
        logger.info("Logging has been finished");

    }

    /**
     * Returns null when the path is null or lacks the .zip suffix; otherwise returns the corpus
     * entries built from the archive, with read failures rethrown as CategorizationException.
     */
    public List<CorpusEntry<PublicationMetadataDocument>> returnDataForTraining(String str) {
        File dir;
        if(null != str){
            dir = new File(str);
        } else {
            return null;
        }

        if(str.endsWith(ZIP)){
            return extractFilesAndCreateCorpusEntryListWithPublicationMetadataDocument(dir);
        } else {
            return null;
        }
     }


    /**
     * Looks the module up by type, so the refreshed context must hold exactly one
     * CategorizationModule bean or getBean throws.
     */
    private void trainModule(List<CorpusEntry<PublicationMetadataDocument>> stringCorpusEntryList) {
        CategorizationModule<PublicationMetadataDocument> module =
                applicationContext.getBean(CategorizationModule.class);
        module.trainModule(stringCorpusEntryList);
    }

    /**
     * Turns each archive entry into a CorpusEntry in archive order. A directory entry or a null
     * value fails a Validate check with IllegalArgumentException, which closes the archive and is
     * rethrown as NotImplementedException; the outer catch then wraps that, like any other
     * exception, in CategorizationException.
     */
    private List<CorpusEntry<PublicationMetadataDocument>> extractFilesAndCreateCorpusEntryListWithPublicationMetadataDocument(
            File dir) {
        List<CorpusEntry<PublicationMetadataDocument>> documents = new ArrayList<>();

        try{

            ZipFile zipFile = new ZipFile(dir);
            Enumeration<? extends ZipEntry> enumeration = zipFile.entries();

            ZipEntry entry = null;

            while(enumeration.hasMoreElements()) {
                try{
                    entry = enumeration.nextElement();
                    Validate.notNull(entry);
                    Validate.isTrue(!entry.isDirectory());

                    String fileName = entry.getName();
                    InputStream is = zipFile.getInputStream(entry);
                    Validate.notNull(is);
                    // The whole entry is read into memory before it is parsed.
                    String content = IOUtils.toString(is, CHARACTER_ENCODING);
                    Validate.notNull(content);

                    // The full entry name, including any folder prefix inside the archive, is what
                    // gets split into category, language and id.
                    CorpusEntry<PublicationMetadataDocument> cpd = createCorpusEntryDocument(entry.getName(), content);
                    Validate.notNull(cpd);
                    documents.add(cpd);

                    is.close();

                } catch(IllegalArgumentException iae){
                    zipFile.close();
                    throw new NotImplementedException(iae);
                }
            }

            zipFile.close();
        } catch(Exception e){
            throw new CategorizationException("An exception occurred while preparing data.", e);

        }
        return documents;
    }

    /**
     * Creates CorpusEntry of PublicationMetadataDocument
     */
    protected CorpusEntry<PublicationMetadataDocument> createCorpusEntryDocument(String fileName, String content)
            throws IOException {

        // category_lang_id
        String[] pieces = fileName.split(SPLIT_REGEX);

        // read category name
        String category = pieces[CATEGORY];
        Validate.notNull(category);


        // prepare document
        String id = pieces[ID];
        Validate.notNull(id);

        // Example: "physics_en_17.txt" gives category "physics", language "en" and id "17.txt",
        // because only underscores are split, so the extension stays in the id; "physics__17.txt"
        // gives an empty language piece, which becomes null. A name with fewer than three pieces
        // throws ArrayIndexOutOfBoundsException at pieces[ID], and pieces after the third are
        // ignored.
        String language = pieces[LANGUAGE].isEmpty() ? null : pieces[LANGUAGE];

        // create document from file
        PublicationMetadataDocument doc = new PublicationMetadataDocument(id, language, content);
        Validate.notNull(doc);

        // The category from the file name becomes the training label of the document.
        return new CorpusEntry<PublicationMetadataDocument>(doc, category);
    }
}
