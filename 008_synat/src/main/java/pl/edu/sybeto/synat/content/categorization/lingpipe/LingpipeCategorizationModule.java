package pl.edu.sybeto.synat.content.categorization.lingpipe;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.common.ListingResult;
import pl.edu.sybeto.synat.content.categorization.CategorizationModule;
import pl.edu.sybeto.synat.content.categorization.corpus.CorpusQueryConditions;
import pl.edu.sybeto.synat.content.categorization.corpus.CorpusStorage;
import pl.edu.sybeto.synat.content.categorization.exception.CategorizationException;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.factory.ClassifierFactory;
import pl.edu.sybeto.synat.content.categorization.lingpipe.classifier.tfIdf.TfIdfClassifier;
import pl.edu.sybeto.synat.content.categorization.model.CategorizationResult;
import pl.edu.sybeto.synat.content.categorization.model.CorpusEntry;
import pl.edu.sybeto.synat.content.categorization.model.PublicationMetadataDocument;
import pl.edu.sybeto.synat.tools.language.identifier.impl.LanguageIdentifierBean;

/**
 * Implementation of {@link CategorizationModule} using LingPipe open source library.
 * 
 */
public class LingpipeCategorizationModule implements CategorizationModule<PublicationMetadataDocument> {

    /**
     * This pattern and BEGINNG_OF_TIME are only used to build the lower timestamp bound for
     * listing the whole corpus.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm:ss.SS";
    private static final String BEGINNG_OF_TIME = "1979-07-12 00:00:00.00";

    private static final String DOES_NOT_EXIST_DOCID = "] does not exist (docid:";
    private static final String CATEGORY_CLASSIFIER_FOR_LANGUAGE = "Category classifier for language [";
    private static final String LANGUAGE_OF_DOCUMENT_COULD_NOT_BE_RECOGNIZED_DOC_ID = "Language of document could not be recognized (doc id:";
    private static final String CLOSING_BRACKET_STRING = ")";
    private static final Logger LOG = LoggerFactory.getLogger(LingpipeCategorizationModule.class);

    private CorpusStorage corpusStorage = null;
    private final LanguageIdentifierBean languageIdentifierBean;
    private ClassifierFactory<PublicationMetadataDocument> classifierFactory;

    /**
     * Default constructor. Initializes the language identifier.
     */
    public LingpipeCategorizationModule() throws CategorizationException {
        try {
            // Any failure building the identifier is wrapped, so callers only handle
            // CategorizationException.
            languageIdentifierBean = new LanguageIdentifierBean();
        } catch (Exception e) {
            throw new CategorizationException("Error occurred while creating LingpipeCategorizationModule", e);
        }
    }

    /**
     * Categorizes document (using classifiers provided by {@link ClassifierFactory}).
     * 
     * The method behaves as specified in {@link CategorizationModule}.
     */
    @Override
    public CategorizationResult categorize(PublicationMetadataDocument document) {

        String lang = document.getLanguage();
        // Both null and empty language trigger detection from the content.
        if (StringUtils.isEmpty(lang)) {
            // detect the language if it's not provided
            lang = classifyLanguage(document.getContent());
        }
        // If detection also fails, a warning is logged and a result with a null language and null
        // categories is returned instead of throwing.
        if (null == lang) {
            LOG.warn(LANGUAGE_OF_DOCUMENT_COULD_NOT_BE_RECOGNIZED_DOC_ID + document.getId() + CLOSING_BRACKET_STRING);
            return new CategorizationResult(lang, null);
        }
        // Normalized so that e.g. " PL" and "pl" select the same classifier.
        lang = lang.trim().toLowerCase();

        // The cast assumes the factory hands out TfIdfClassifier instances. Any other type throws
        // ClassCastException.
        TfIdfClassifier classifier = (TfIdfClassifier) classifierFactory.getClassifier(lang, true);
        if (null != classifier) {
            return classifier.categorize(document);
        } else {
            LOG.warn(CATEGORY_CLASSIFIER_FOR_LANGUAGE + lang + DOES_NOT_EXIST_DOCID + document.getId()
                    + CLOSING_BRACKET_STRING);
            return new CategorizationResult(lang, null);
        }
    }

    /**
     * Deletes the whole corpus.
     */
    public void flushTrainingData() {
        // Removes entries one by one from a single listing. It relies on that listing holding
        // every id, which listAllCorpusEntries requests by passing no effective limit.
        ListingResult<String> listingResultString = listAllCorpusEntries();
        for (String id : listingResultString.getItems()) {
            corpusStorage.removeCorpusEntry(id);
        }
    }

    /**
     * Adds new training data to the corpus and uses whole the corpus to perform training of category classifiers for each language.
     * 
     * The method behaves as specified in {@link CategorizationModule}.
     */
    @Override
    public void trainModule(List<CorpusEntry<PublicationMetadataDocument>> documents) {

        for (CorpusEntry<PublicationMetadataDocument> doc : documents) {
            corpusStorage.storeCorpusEntry(doc);
            corpusStorage.loadCorpusEntry(doc.getId());
        }

        // Retraining uses the whole corpus, not just the new documents, so earlier entries still
        // shape each per-language classifier.
        ListingResult<String> listingResultString = listAllCorpusEntries();
        Map<String, List<CorpusEntry<PublicationMetadataDocument>>> docs = listCorpusEntriesByLanguge(listingResultString);

        for (Map.Entry<String, List<CorpusEntry<PublicationMetadataDocument>>> docsEntry : docs.entrySet()) {
            // One classifier is trained per language group, including the group of entries whose
            // language could not be detected.
            TfIdfClassifier classifier = (TfIdfClassifier) classifierFactory.getClassifier(docsEntry.getKey(), true);
            classifier.learn(docsEntry.getValue());
        }

    }

    /**
     * Returns all the training data available in the corpus.
     * 
     * @return list of training data documents identifiers
     */
    protected ListingResult<String> listAllCorpusEntries() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe. A
        // parse failure is only logged and leaves the bound null.
        DateFormat df = new SimpleDateFormat(DATE_FORMAT);
        Date timestampFrom = null;
        try {
            timestampFrom = df.parse(BEGINNG_OF_TIME);
        } catch (ParseException e) {
            LOG.debug(e.getMessage());
        }
        CorpusQueryConditions conditions = new CorpusQueryConditions().withTimestampFrom(timestampFrom);
        int limit = Integer.MAX_VALUE;
        // Integer.MAX_VALUE asks for everything in one listing. No continuation token is followed.
        return corpusStorage.listCorpusEntries(conditions, Integer.MAX_VALUE);
    }

    /**
     * Helper method that for given list of training data documents identifiers returns existing in corpus training data, grouped by language.
     * 
     * @param listingResultString
     *            list with training data documents identifiers
     * @return map containing training data documents from corpus, grouped by language
     */
    protected Map<String, List<CorpusEntry<PublicationMetadataDocument>>> listCorpusEntriesByLanguge(ListingResult<String> listingResultString) {
        Map<String, List<CorpusEntry<PublicationMetadataDocument>>> docs = new HashMap<String, List<CorpusEntry<PublicationMetadataDocument>>>();
        for (String id : listingResultString.getItems()) {
            CorpusEntry<PublicationMetadataDocument> doc = corpusStorage.loadCorpusEntry(id);
            // Only a null language triggers detection here, unlike categorize. An empty string
            // forms its own group, and undetectable content is grouped under a null key.
            String language = (null == doc.getDocument().getLanguage()) ? classifyLanguage(doc.getDocument().getContent())
                    : doc.getDocument().getLanguage();
            // Each language's list is created on the first entry for that language.
            if (null != docs.get(language)) {
                docs.get(language).add(doc);
            } else {
                List<CorpusEntry<PublicationMetadataDocument>> list = new ArrayList<CorpusEntry<PublicationMetadataDocument>>();
                list.add(doc);
                docs.put(language, list);
            }

        }
        return docs;
    }

    /**
     * Detects the language of a text fragment.
     * 
     * @param content
     *            text that the engine will try to identify
     * @return the name of the language (e.g. 'pl') or null if language can't be identified
     */
    public String classifyLanguage(String content) {
        String language = languageIdentifierBean.classify(content);
        // The identifier's "**" result becomes null, so callers only need to test for null.
        return "**".equals(language) ? null : language;
    }

    public void setCorpusStorage(CorpusStorage corpusStorage) {
        this.corpusStorage = corpusStorage;
    }

    public void setClassifierFactory(ClassifierFactory<PublicationMetadataDocument> classifierFactory) {
        this.classifierFactory = classifierFactory;
        // init runs on every call to this setter. The factory and corpus storage must both be set
        // before categorize or trainModule is used.
        this.classifierFactory.init();
    }

}
