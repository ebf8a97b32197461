/*
 * Runs a batch of repair passes over BWMeta YElement records held in the Store service. Each pass
 * selects records either by a store tag or by a paged full-text index query, loads each one
 * through a DocumentRepository, changes the element in place and writes it back with
 * saveDocumentWithElement. The passes give PDF content files that lack a type the type full-text,
 * copy ISSN/EISSN attributes into ids for journal-level elements, and correct Journal hierarchy
 * levels: a Year nested under a Year, or ancestors that repeat a level. doInContext sets the order
 * of the passes, and all of them share the store and indexService fields. An exception on one
 * record is printed and the pass moves on to the next record.
 */
package pl.edu.sybeto.synat.sdk.client.script;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YCurrent;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YId;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentBrowser;
import pl.edu.sybeto.synat.logic.model.utils.content.ContentWorker;
import pl.edu.sybeto.synat.sdk.client.BaseExample;

/**
 * Spring component whose only fields are the two service references, so each pass builds its own
 * repository and keeps its own counters.
 */
@Component
public class StoreYElementFixTool extends BaseExample{

    /**
     * Store service used both to list record ids by tag and to build every DocumentRepository that
     * fetches and stores documents.
     */
    @SynatServiceRef(serviceId="Store")
    private StatelessStore store;

    /**
     * Full-text index queried for element ids; only the httpinvoker protocol is accepted for this
     * reference.
     */
    @SynatServiceRef(serviceId = "Index", acceptableProtocols = {"httpinvoker"})
    private FulltextIndexService indexService;
    
    
    public static void main(String[] args) throws Exception {
        runInContext(StoreYElementFixTool.class);
    }

    @Override
    protected void doInContext() {
        // The passes run one after another, and each fetches documents afresh, so a later pass
        // sees what earlier passes saved.
        tryToFixContentWithNoType();
        tryToFixContentType();
        tryToFixIdsInStore();
        tryFixStore();
        // The second call re-examines every tagged record. An element taken by the year branch in
        // the first call skips the doubled-level branch there and only gets that check in the
        // second call.
        tryFixStore();
        
    }

    /**
     * Walks every record tagged dataset:baztech and, for journal articles, gives untyped PDF files
     * the type full-text, saving only the records where something changed. Progress is printed
     * every 100 successfully loaded records.
     */
    private void tryToFixContentWithNoType(){
        DefaultStoreClient storeClient = new DefaultStoreClient(store);
        RecordConditions conditions = new RecordConditions().withTags("dataset:baztech");
        Iterator<RecordId> listRecordIds = storeClient.listRecordIds(conditions);
        int counter = 0;
        int fixes = 0;
        int errors = 0;
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
        while (listRecordIds.hasNext()) {
            RecordId recordId = listRecordIds.next();
            try {
                // The uid from the listing is the key used for the fetch; the cast to Document
                // throws ClassCastException for any other type, and the catch below prints it.
                NativeDocument fetchDocument = repository.fetchDocument(recordId.getUid());
                System.out.println("trying..." + recordId.getUid());
                Document document = (Document) fetchDocument;
                // counter only counts records that were fetched and cast without error, and it is
                // at least 1 here, so the percentage below never divides by zero.
                counter++;
                YElement element = (YElement) document.getMetadata();
                // isArticle is checked first, so the content of non-article records is never
                // browsed or changed.
                if (isArticle(element) && fixNoContentType(element)){
                    saveDocumentWithElement(repository, document, element);
                    fixes++;
                    System.out.println("fixed:"+element.getId());
                }
                // The percentage uses integer division, e.g. 3 errors at counter 200 gives
                // 3*100/200 = 1%.
                if (counter % 100 == 0) {
                    System.out.println("errors/fixes/all: " + errors +"/"+fixes+"/"+counter + " = " + errors * 100 / counter
                            + "%");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
    
    /**
     * Browses the element's content files and gives every PDF file whose type is null the type
     * full-text. The AtomicBoolean is a flag the anonymous worker can set, and its value tells the
     * caller whether anything changed. Unlike fixContent, an empty or whitespace type is left as
     * it is.
     */
    private boolean fixNoContentType(YElement element) {
        final AtomicBoolean fixed = new AtomicBoolean(false);
        ContentWorker worker = new ContentWorker() {

            @Override
            public void doWithFile(YContentFile file) {
                String type = file.getType();
                String format = file.getFormat();
                if ("application/pdf".equals(format) && type == null) {
                    fixed.set(true);
                    file.setType("full-text");
                }
            }

            @Override
            public boolean doInDirectoryRecursively(YContentDirectory directory) {
                // Returning true for each directory asks the browser to handle it recursively, so
                // files nested in subdirectories are also visited.
                return true;
            }
        };
        new ContentBrowser().browse(element, worker);
        return fixed.get();
    }

    /**
     * An element counts as an article only when it has a Journal hierarchy structure whose current
     * level is Journal_Article. An element without that structure gives false.
     */
    private boolean isArticle(YElement element){
        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        if (structure == null){
            return false;
        }
        // The constant is on the left, so a null current level gives false rather than an
        // exception.
        return "bwmeta1.level.hierarchy_Journal_Article".equals(structure.getCurrent().getLevel());
    }
    
    
    /**
     * Pages through the index for baztech journal articles whose contentAvailaibility field is
     * true, 1000 ids per query, and passes each id to fixContentType. start advances by the size
     * of each page, e.g. 0, 1000, 2000, and the do-while stops after the first empty page, so at
     * least one query is always sent. The running number of fixes and each query's duration are
     * printed once per page.
     */
    private void tryToFixContentType() {
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);

        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
        // All three criteria use AND, so a hit must match the level, the dataset and the content
        // availability.
        FieldCriterion criterion = new FieldCriterion("level", "bwmeta1.level.hierarchy_Journal_Article", SearchOperator.AND);
        fieldCriterionList.add(criterion);

        FieldCriterion dataset = new FieldCriterion("dataset", "baztech", SearchOperator.AND);
        fieldCriterionList.add(dataset);

        FieldCriterion content = new FieldCriterion("contentAvailaibility", Boolean.TRUE.toString(), SearchOperator.AND);
        fieldCriterionList.add(content);

        List<Order> orderList = new ArrayList<Order>();
        orderList.add(Order.relevanceOrder());

        // Only the id field is requested, because each element is reloaded from the store through
        // the repository.
        ResultsFormat resultsFormat = new ResultsFormat(new FieldRequest[] { new FieldRequest("id", true) });
        int searchedElementSize = 1000;
        int start = 0;
        int readElements = 0;
        int fixed = 0;
        do {

            FulltextSearchQuery query = new FulltextSearchQuery(start, searchedElementSize, resultsFormat, orderList,
                                                                fieldCriterionList);
            long queryStart = System.currentTimeMillis();
            FulltextSearchResults results = indexService.performSearch(query);
            long queryDur = System.currentTimeMillis() - queryStart;

            for (FulltextSearchResult fulltextSearchResult : results.getResults()) {
                for (ResultField resultField : fulltextSearchResult.getFields()) {
                    if ("id".equals(resultField.getName())) {
                        // Only the first value of the id field is used.
                        String id = resultField.getValues()[0];
                        if (fixContentType(id, repository)) {
                            fixed++;
                        }
                    }
                }
            }
            readElements = results.getSize();
            start += readElements;
            System.out.println(start + "/" + results.getCount() + ".fixed = " + fixed + ", querytime=" + queryDur + "ms");
        } while (readElements > 0);

    }

    /**
     * Loads the element by id, applies fixContent, and stores the document only if some file
     * changed. It returns true only after the save returns, and any exception, including one from
     * the store, is printed and turned into false so the paging loop keeps going.
     */
    private boolean fixContentType(String id, DocumentRepository repository) {
        try {

            NativeDocument fetchDocument = repository.fetchDocument(id);
            Document document = (Document) fetchDocument;
            YElement element = (YElement) document.getMetadata();

            boolean fixed = false;

            fixed = fixContent(element);

            if (!fixed) {
                return false;
            }

            saveDocumentWithElement(repository, document, element);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * Pages through journal-level elements (Journal_Journal) whose indexed current ISSN field has
     * no value, 10 per query, and calls fixIds for each. The range from * to * matches any value
     * of that field, and the NOT operator excludes those hits.
     */
    private void tryToFixIdsInStore() {
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);

        List<SearchCriterion> fieldCriterionList = new ArrayList<SearchCriterion>();
        FieldCriterion criterion = new FieldCriterion("level", "bwmeta1.level.hierarchy_Journal_Journal", SearchOperator.AND);
        fieldCriterionList.add(criterion);

        FieldRangeCriterion rangeCriterion = new FieldRangeCriterion(
                "indexedExternalIdentifiers___current___bwmeta1.id-class.ISSN", "*", "*");
        rangeCriterion.setOperator(SearchOperator.NOT);
        fieldCriterionList.add(rangeCriterion);

        List<Order> orderList = new ArrayList<Order>();
        orderList.add(Order.relevanceOrder());

        ResultsFormat resultsFormat = new ResultsFormat(new FieldRequest[] { new FieldRequest("id", true) });
        int searchedElementSize = 10;
        int start = 0;
        int readElements = 0;
        do {

            FulltextSearchQuery query = new FulltextSearchQuery(start, searchedElementSize, resultsFormat, orderList,
                                                                fieldCriterionList);
            FulltextSearchResults results = indexService.performSearch(query);

            for (FulltextSearchResult fulltextSearchResult : results.getResults()) {
                for (ResultField resultField : fulltextSearchResult.getFields()) {
                    if ("id".equals(resultField.getName())) {
                        String id = resultField.getValues()[0];
                        fixIds(id, repository);
                    }
                }
            }
            readElements = results.getSize();
            start += readElements;
        } while (readElements > 0);

    }

    /**
     * Identifier schemes that fixIds copies from attributes into ids when the element has no id of
     * that scheme.
     */
    private static String[] ID_TO_FIX = new String[] { "bwmeta1.id-class.ISSN", "bwmeta1.id-class.EISSN" };

    /**
     * For each scheme in ID_TO_FIX, when the element has no id of that scheme but exactly one
     * attribute with that key and a non-blank value, adds an id built from that value. Example: no
     * ISSN id and one ISSN attribute yields a new ISSN id, while two ISSN attributes only print a
     * message. The document is saved once, after both schemes are checked, if either scheme added
     * an id.
     */
    private void fixIds(String id, DocumentRepository repository) {
        try {

            NativeDocument fetchDocument = repository.fetchDocument(id);
            Document document = (Document) fetchDocument;
            YElement element = (YElement) document.getMetadata();
            boolean fixed = false;

            for (String idSchema : ID_TO_FIX) {
                List<String> ids = element.getIds(idSchema);
                // When an id of the scheme already exists, this method adds none, so it does not
                // create a second id of the same scheme.
                if (ids.isEmpty()) {
                    List<YAttribute> attributes = element.getAttributes(idSchema);
                    if (!attributes.isEmpty()) {
                        if (attributes.size() == 1) {
                            String idValue = attributes.iterator().next().getValue();
                            // A blank value is skipped, and that scheme then does not count as
                            // fixed.
                            if (StringUtils.isNotBlank(idValue)) {
                                element.addId(new YId(idSchema, idValue));
                                fixed = true;
                            }

                        } else {
                            System.out.println("Element " + id + " has more than one attr " + idSchema);
                        }
                    }
                }
            }

            if (fixed) {
                System.out.println("Element " + id + " fixed");
                saveDocumentWithElement(repository, document, element);
            } else {
                System.out.println("Unable to fix element " + id);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks every record tagged import:4287 and repairs the Journal hierarchy, trying the
     * Year-under-Year case first and a doubled ancestor level otherwise. Each record that matches
     * a case counts as an error whether or not its fix succeeds, and the error rate is printed
     * every 100 records.
     */
    private void tryFixStore() {
        DefaultStoreClient storeClient = new DefaultStoreClient(store);
        RecordConditions conditions = new RecordConditions().withTags("import:4287");
        Iterator<RecordId> listRecordIds = storeClient.listRecordIds(conditions);
        int counter = 0;
        int errors = 0;
        DocumentRepository repository = DefaultDocumentRepositoryBuilder.buildRepository(store);
        while (listRecordIds.hasNext()) {
            RecordId recordId = listRecordIds.next();
            try {
                NativeDocument fetchDocument = repository.fetchDocument(recordId.getUid());
                Document document = (Document) fetchDocument;
                counter++;
                YElement element = (YElement) document.getMetadata();
                // The branches are exclusive: an element with both problems only gets the year fix
                // in this run.
                if (isYearInYear(element)) {
                    errors++;
                    fixYearInYear(repository, document, element);
                } else if (verifyDoubledElement(element)) {
                    errors++;
                    fixElement(repository, document, element);
                }
                if (counter % 100 == 0) {
                    System.out.println("errors: " + errors + "/" + counter + " = " + errors * 100 / counter + "%");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Relabels an element whose current Journal level is Year as Volume, both in the structure and
     * in the document's hierarchyLevel tag. The document is stored only when the current level is
     * Year.
     */
    private void fixYearInYear(DocumentRepository repository, Document document, YElement element) {
        String fixedCurrentLevel = "bwmeta1.level.hierarchy_Journal_Volume";
        // The tag value joins the hierarchy class and the new level with '=', e.g.
        // bwmeta1.hierarchy-class.hierarchy_Journal=bwmeta1.level.hierarchy_Journal_Volume.
        String newTagValue = "bwmeta1.hierarchy-class.hierarchy_Journal=" + fixedCurrentLevel;
        document.addTagByKey("hierarchyLevel", newTagValue);

        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent current = structure.getCurrent();
        if (!"bwmeta1.level.hierarchy_Journal_Year".equals(current.getLevel())) {
            System.out.println("current level is = " + current.getLevel() + " expected year. Won't fix");
        } else {
            current.setLevel(fixedCurrentLevel);
            saveDocumentWithElement(repository, document, element);
        }
    }

    /**
     * True only when the Journal structure exists, its current level is Year, and it also has an
     * ancestor at the Year level. A missing structure or any other current level gives false.
     */
    private boolean isYearInYear(YElement element) {
        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        if (structure == null) {
            return false;
        } else {
            String level = structure.getCurrent().getLevel();
            if ("bwmeta1.level.hierarchy_Journal_Year".equals(level)) {
                YAncestor ancestor = structure.getAncestor("bwmeta1.level.hierarchy_Journal_Year");
                return ancestor != null;
            }
        }
        return false;
    }

    /**
     * Does the same walk as fixNoContentType, but a PDF file with any blank type (null, empty or
     * whitespace-only, all treated alike by StringUtils.isBlank) gets the type full-text. Returns
     * whether at least one file changed.
     */
    private boolean fixContent(YElement element) {

        final AtomicBoolean fixed = new AtomicBoolean(false);
        ContentWorker worker = new ContentWorker() {

            @Override
            public void doWithFile(YContentFile file) {
                String type = file.getType();
                String format = file.getFormat();
                if ("application/pdf".equals(format) && StringUtils.isBlank(type)) {
                    fixed.set(true);
                    file.setType("full-text");
                }
            }

            @Override
            public boolean doInDirectoryRecursively(YContentDirectory directory) {
                return true;
            }
        };
        new ContentBrowser().browse(element, worker);
        return fixed.get();
    }

    /**
     * Handles a doubled ancestor level by loading each ancestor at that level and, where that
     * ancestor's own current level differs, copying its real level into the ancestor entry.
     * Example: two ancestors marked Volume, one of which is stored as Number, has that entry
     * relabelled Number. If no entry changes and the doubled level is Volume, tryToFixVolumes is
     * tried instead. The caller must pass an element for which findDoubledLevel is non-null, which
     * tryFixStore checks through verifyDoubledElement.
     */
    private void fixElement(DocumentRepository repository, Document document, YElement element) {
        String levelToFix = findDoubledLevel(element);
        List<YAncestor> ancestors = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getAncestors();
        boolean fixed = false;
        for (YAncestor yAncestor : ancestors) {
            if (levelToFix.equals(yAncestor.getLevel())) {
                // Each matching ancestor costs one extra fetch, and a failure there reaches the
                // catch in tryFixStore, so this element is not saved.
                YElement ancElement = fetchElement(repository, yAncestor.getIdentity());
                YStructure structure = ancElement.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
                String ancLevel = structure.getCurrent().getLevel();
                if (!ancLevel.equals(levelToFix)) {
                    yAncestor.setLevel(ancLevel);
                    System.out.println("Ancestor in " + element.getId() + " has level " + levelToFix + " but should have "
                            + ancLevel);
                    fixed = true;
                }
            }
        }
        // The element is saved once, after all ancestors are checked, so several relabelled
        // entries are written in a single store call.
        if (fixed) {
            saveDocumentWithElement(repository, document, element);
        } else {
            if ("bwmeta1.level.hierarchy_Journal_Volume".equals(levelToFix)) {
                tryToFixVolumes(repository, document, element);
            } else {
                System.out.println("Unable to fix " + element.getId());
            }

        }

    }

    /**
     * Puts the changed element back into the document and stores it with the tagNoEvent argument.
     * Every save in this class except the one in changeElementLevel goes through here.
     */
    private void saveDocumentWithElement(DocumentRepository repository, Document document, YElement element) {
        document.setMetadata(element);
        repository.storeDocument(document, "tagNoEvent");
    }

    /**
     * Collects the first two Volume ancestors in list order and gives up if a third appears. If
     * the second entry has dates, it is taken as a Number: the referenced element is relabelled in
     * the store through changeElementLevel. The ancestor entry is relabelled and this element
     * saved only if that call succeeds.
     */
    private void tryToFixVolumes(DocumentRepository repository, Document document, YElement element) {
        List<YAncestor> ancestors = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal").getAncestors();
        YAncestor firstVolume = null;
        YAncestor secVolume = null;
        for (YAncestor yAncestor : ancestors) {

            if ("bwmeta1.level.hierarchy_Journal_Volume".equals(yAncestor.getLevel())) {
                if (firstVolume == null) {
                    firstVolume = yAncestor;
                } else if (secVolume == null) {
                    secVolume = yAncestor;
                } else {
                    System.out.println("Unable to fix " + element.getId() + " more then 2 ancestor on volume level ");
                    return;
                }
            }
        }
        if (firstVolume == null || secVolume == null) {
            System.out.println("Unable to fix " + element.getId() + " expected 2 ancestor on volume level ");
        }

        // A non-empty date list on the second Volume entry is what marks it as the Number; with no
        // dates, neither entry is changed.
        if (!secVolume.getDates().isEmpty()) {
            System.out.println("In element " + element.getId() + ". Second is number!");
            if (changeElementLevel(repository, secVolume.getIdentity())) {
                secVolume.setLevel("bwmeta1.level.hierarchy_Journal_Number");
                saveDocumentWithElement(repository, document, element);
            }

        } else {
            System.out.println("I don't know which is number !");
        }

    }

    /**
     * Loads the element with the given identity and, if its current Journal level is Volume,
     * changes it to Number, adds the matching hierarchyLevel tag and stores it directly. For any
     * other level it returns false and stores nothing. The return value lets tryToFixVolumes keep
     * the ancestor entry and the referenced element in step.
     */
    private boolean changeElementLevel(DocumentRepository repository, String identity) {
        NativeDocument fetchDocument = repository.fetchDocument(identity);
        Document document = (Document) fetchDocument;
        YElement element = (YElement) document.getMetadata();
        String fixedCurrentLevel = "bwmeta1.level.hierarchy_Journal_Number";
        String newTagValue = "bwmeta1.hierarchy-class.hierarchy_Journal=" + fixedCurrentLevel;
        document.addTagByKey("hierarchyLevel", newTagValue);
        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        YCurrent current = structure.getCurrent();
        if (!"bwmeta1.level.hierarchy_Journal_Volume".equals(current.getLevel())) {
            System.out.println("current level is = " + current.getLevel() + " expected year. Won't fix");
            return false;
        } else {
            current.setLevel(fixedCurrentLevel);
            document.setMetadata(element);
            repository.storeDocument(document, "tagNoEvent");

            return true;
        }
    }

    /**
     * True when some hierarchy level occurs on more than one Journal ancestor.
     */
    private boolean verifyDoubledElement(YElement element) {
        return findDoubledLevel(element) != null;
    }

    /**
     * Scans the Journal ancestors in list order and returns the first level seen a second time,
     * e.g. levels Journal, Volume, Volume, Number return Volume. Ancestors with a null level are
     * ignored, and a missing structure or no repeat gives null.
     */
    private String findDoubledLevel(YElement element) {
        YStructure structure = element.getStructure("bwmeta1.hierarchy-class.hierarchy_Journal");
        if (structure == null) {
            return null;
        }
        List<YAncestor> ancestors = structure.getAncestors();
        Set<String> existingLevels = new HashSet<String>();
        for (YAncestor yAncestor : ancestors) {
            String level = yAncestor.getLevel();
            if (level != null) {
                if (existingLevels.contains(level)) {
                    return level;
                } else {
                    existingLevels.add(level);
                }
            }
        }

        return null;
    }

    /**
     * Loads a document by identity and returns its metadata cast to YElement; any fetch or cast
     * failure reaches the caller.
     */
    private YElement fetchElement(DocumentRepository repository, String identity) {
        NativeDocument fetchDocument = repository.fetchDocument(identity);
        Document document = (Document) fetchDocument;
        return (YElement) document.getMetadata();
    }
}
