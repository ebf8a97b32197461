/*
 * Builds per-title statistics for journals and books from a full-text index, with a record store
 * as a fallback for identifiers. fetchResultLines pages through top-level journal and book
 * entries, optionally limited to one dataset. transformToStats turns each hit into a StatsImpl: it
 * copies the identifiers, title and licence flag, and builds an OpenURL from the ISSN or ISBN. It
 * then runs one-result child queries to find the first and last year, volume and number and the
 * child content counts. The index, store and extractor are injected through setters and must be
 * set before either public method is called.
 */
package pl.edu.sybeto.synat.logic.statistics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.Order;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.BooleanCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldRangeCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.facet.Facet;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FieldFacetResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.IdentifierFormatter;
import pl.edu.sybeto.synat.logic.index.ElementType;
import pl.edu.sybeto.synat.logic.index.IndexSchemaFactoryUtils;
import pl.edu.sybeto.synat.logic.model.utils.RecordBwmetaExtractor;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;

/**
 * Holds no per-call state, so one instance can serve successive calls; the logger and the three
 * injected services are its only fields.
 */
public class StatisticsGenerationUtils {
    private Logger logger = LoggerFactory.getLogger(this.getClass());
    /**
     * Joins a field prefix and a level name into an index field name; for example, the volume
     * constant below becomes "ancestorName___bwmeta1.level.hierarchy_Journal_Volume".
     */
    private static final String SEPARATOR = "___";

    private static final String JOURNAL = ElementType.JOURNAL.name();
    private static final String BOOK = ElementType.BOOK.name();

    private static final String BWMETA1_LEVEL_HIERARCHY_JOURNAL_VOLUME = "ancestorName" + SEPARATOR + "bwmeta1.level.hierarchy_Journal_Volume";
    private static final String BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR = "ancestorName" + SEPARATOR + "bwmeta1.level.hierarchy_Journal_Year";
    private static final String BWMETA1_LEVEL_HIERARCHY_JOURNAL_ISSUE = "ancestorName" + SEPARATOR + "bwmeta1.level.hierarchy_Journal_Number";

    private static final String EXT_SCHEME_ISSN = IndexSchemaFactoryUtils.getSchemaOrginalIdentifier("bwmeta1.id-class.ISSN");
    private static final String EXT_SCHEME_EISSN = IndexSchemaFactoryUtils.getSchemaOrginalIdentifier("bwmeta1.id-class.EISSN");
    private static final String EXT_SCHEME_ISBN = IndexSchemaFactoryUtils.getSchemaOrginalIdentifier("bwmeta1.id-class.ISBN");
    private static final String EXT_SCHEME_EISBN = IndexSchemaFactoryUtils.getSchemaOrginalIdentifier("bwmeta1.id-class.EISBN");

    private static final String SORTFIELD_NAME = IndexSchemaFactoryUtils.getSortField("name");

    /**
     * These fields are requested for each top-level hit; transformToStats reads every one of them
     * except "ancestorId" and "name".
     */
    private static final String[] FIELDS = { EXT_SCHEME_ISSN, EXT_SCHEME_EISSN, EXT_SCHEME_ISBN, EXT_SCHEME_EISBN, "id", "ancestorId",
            "dataset", "type", "level", "name", SORTFIELD_NAME, "contentAvailaibility", "licensingPolicy", };

    /**
     * Requested for the single child hit; addFirstsColumns and addLastsColumns match returned
     * field names against these three constants.
     */
    private static final String[] ELEMENT_LEVELS = { BWMETA1_LEVEL_HIERARCHY_JOURNAL_VOLUME, BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR,
            BWMETA1_LEVEL_HIERARCHY_JOURNAL_ISSUE, };

    private FulltextIndexService index;

    private StatelessStore store;

    private RecordBwmetaExtractor recordBwmetaExtractor;

    /**
     * Returns one page of top-level journal and book hits, starting at offset beg with at most
     * size entries; each hit is meant to be passed to transformToStats.
     */
    public FulltextSearchResults fetchResultLines(String dataset, int beg, int size) throws IOException {
        FulltextSearchQuery searchQuery = prepareSearchQueryForBooksAndJournals(dataset, beg, size);

        return index.performSearch(searchQuery);
    }

    /**
     * The two level criteria are OR-ed, so an entry matches if it is either a whole journal or a
     * whole book.
     */
    private FulltextSearchQuery prepareSearchQueryForBooksAndJournals(String dataset, int beg, int size) {
        BooleanCriterion bc = new BooleanCriterion();

        List<FieldRequest> fieldRequests = new ArrayList<FieldRequest>();
        for (String field : FIELDS) {
            fieldRequests.add(new FieldRequest(field, false));
        }

        bc.addCriterion(new FieldCriterion("level", "bwmeta1.level.hierarchy_Journal_Journal", SearchOperator.OR));
        bc.addCriterion(new FieldCriterion("level", "bwmeta1.level.hierarchy_Book_Book", SearchOperator.OR));

        SearchCriterion searchCriterion;
        // A blank or null dataset leaves the OR group on its own, so every dataset is searched.
        // Otherwise the group is AND-ed with an exact dataset match.
        if (StringUtils.isNotBlank(dataset)) {
            BooleanCriterion datasetSelectorCriterion = new BooleanCriterion();
            datasetSelectorCriterion.setOperator(SearchOperator.AND);
            datasetSelectorCriterion.addCriterion(bc, SearchOperator.AND);
            datasetSelectorCriterion.addCriterion(new FieldCriterion("dataset", dataset, SearchOperator.AND));
            searchCriterion = datasetSelectorCriterion;
        } else {
            searchCriterion = bc;
        }

        ResultsFormat resultsFormat = new ResultsFormat(fieldRequests);

        FulltextSearchQuery searchQuery = new FulltextSearchQuery(beg, size, resultsFormat, searchCriterion);
        // Sorts by dataset first and then by the sort form of the name, both ascending, so pages
        // stay in a stable order while beg advances.
        searchQuery.addOrder(new Order("dataset", true));
        searchQuery.addOrder(new Order(SORTFIELD_NAME, true));

        return searchQuery;
    }

    /**
     * Gives null both when the field is missing from the hit and when it has no values; only the
     * first value is used.
     */
    private String getFirstValue(FulltextSearchResult fulltextSearchResult, String fieldName) {
        ResultField resultField = fulltextSearchResult.getField(fieldName);
        if (resultField == null) {
            return null;
        }
        String[] values = resultField.getValues();
        return (values != null && values.length > 0) ? values[0] : null;
    }

    /**
     * Fills the stats in a fixed order. The index fields come first, then the OpenURL, then the
     * child statistics, and the store lookup runs last.
     */
    public StatsImpl transformToStats(FulltextSearchResult fulltextSearchResult) throws IOException {
        StatsImpl stats = new StatsImpl();

        String type = null;
        String level = null;

        boolean contentInBook = false;

        stats.setId(getFirstValue(fulltextSearchResult, "id"));
        // The resource URL uses the index document id, not the "id" field stored through setId.
        stats.setUrl(new StringBuilder("https://www.portal.example/resource/").append(fulltextSearchResult.getDocId()).toString());
        stats.setDataSet(getFirstValue(fulltextSearchResult, "dataset"));

        // ISSN, EISSN and ISBN go through formatId, while EISBN is kept as the raw first value.
        stats.setIssn(formatId(getFirstValue(fulltextSearchResult, EXT_SCHEME_ISSN)));
        stats.setEissn(formatId(getFirstValue(fulltextSearchResult, EXT_SCHEME_EISSN)));
        stats.setIsbn(formatId(getFirstValue(fulltextSearchResult, EXT_SCHEME_ISBN)));
        stats.setEisbn(getFirstValue(fulltextSearchResult, EXT_SCHEME_EISBN));

        stats.setTitle(trimHtml(getFirstValue(fulltextSearchResult, SORTFIELD_NAME)));

        type = getFirstValue(fulltextSearchResult, "type");
        level = getFirstValue(fulltextSearchResult, "level");
        String contentAvailaibility = getFirstValue(fulltextSearchResult, "contentAvailaibility");
        // Only the exact string "true" sets the flag; a missing value or any other text leaves it
        // false.
        if (Boolean.TRUE.toString().equals(contentAvailaibility)) {
            contentInBook = true;
        }

        boolean underLicense = "titlegroups".equals(getFirstValue(fulltextSearchResult, "licensingPolicy"));
        stats.setLicensed(underLicense);
        // Runs before the store fallback below, so the link is built only from identifiers that
        // came from the index.
        prepareOpenUrlLink(stats);

        stats.setSelfContainsContent(contentInBook);
        prepareStatsByChildren(stats, fulltextSearchResult.getDocId(), type, level);

        // The store is read only when ISSN, EISSN and ISBN are all null or empty; EISBN is not
        // part of this check.
        if (StringUtils.isEmpty(stats.getIssn()) && StringUtils.isEmpty(stats.getEissn()) && StringUtils.isEmpty(stats.getIsbn())) {
            prepareStatsFromStore(stats);
        }

        return stats;
    }

    /**
     * Pads the simplified identifier on the left with zeros to at least 8 characters; for example,
     * a simplified value of "1234567" becomes "01234567". A blank result yields null.
     */
    private String formatId(String value) {
        String identifier = IdentifierFormatter.simplify(value);

        if (StringUtils.isNotBlank(identifier)) {
            return StringUtils.leftPad(identifier, 8, '0');
        }
        return null;
    }

    /**
     * Parses the value as HTML and keeps only its text, which drops any markup in the title. On
     * any exception it logs the error and returns the input unchanged.
     */
    private String trimHtml(String stringValue) {
        try {
            Document doc = Jsoup.parse(stringValue);
            return doc.text();
        } catch (Exception e) {
            logger.error("Exception while parsing String [{}]", stringValue, e);
            return stringValue;
        }

    }

    private void prepareOpenUrlLink(StatsImpl stats) {
        // The EISSN is used only when the ISSN is null. An ISSN is preferred over an ISBN, and if
        // none of the four identifiers is present the OpenURL stays unset.
        String issn = stats.getIssn() != null ? stats.getIssn() : stats.getEissn();
        if (StringUtils.isNotBlank(issn)) {
            stats.setOpenUrl("https://portal.example/resource/openurl/link?rft.issn=" + issn);
        } else {
            String isbn = stats.getIsbn() != null ? stats.getIsbn() : stats.getEisbn();
            if (StringUtils.isNotBlank(isbn)) {
                stats.setOpenUrl("https://portal.example/resource/openurl/link?rft.isbn=" + isbn);
            }
        }
    }

    /**
     * Any type other than journal or book gets no child statistics.
     */
    private void prepareStatsByChildren(StatsImpl stats, String docId, String type, String level) {
        if (JOURNAL.equals(type)) {
            prepareStatsForJournal(stats, docId, level);
        } else if (BOOK.equals(type)) {
            prepareStatsForBook(stats, docId, level);
        }

    }

    /**
     * Books get only the child counts: one descending query with the content facet, whose single
     * hit is not read.
     */
    private void prepareStatsForBook(StatsImpl stats, String docId, String level) {
        FulltextSearchResults fulltextSearchResults = queryForChildren(docId, level, false, true);

        addChildrenContentStats(stats, fulltextSearchResults);

    }

    /**
     * Reloads the element by its id and overwrites all four identifiers with the stored ones. Any
     * failure is logged and swallowed, leaving the stats as they were.
     */
    private void prepareStatsFromStore(StatsImpl stats) {
        try {
            Record record = store.fetchRecord(new RecordId(stats.getId()));
            YElement element = recordBwmetaExtractor.extractElement(record);

            stats.setIssn(YModelUtils.getId(element, "bwmeta1.id-class.ISSN"));
            stats.setEissn(YModelUtils.getId(element, "bwmeta1.id-class.EISSN"));
            stats.setIsbn(YModelUtils.getId(element, "bwmeta1.id-class.ISBN"));
            stats.setEisbn(YModelUtils.getId(element, "bwmeta1.id-class.EISBN"));

        } catch (Exception e) {
            logger.error("Error while reading details from store for element {}: ", stats.getId(), e);
        }
    }

    /**
     * Makes two queries. The ascending one without a facet gives the earliest child, and the
     * descending one with a facet gives the latest child and the counts. If there are no children,
     * it stops early and leaves the first, last and count columns unset.
     */
    private void prepareStatsForJournal(StatsImpl stats, String id, String level) {
        FulltextSearchResults firstResourceSearchResults = queryForChildren(id, level, true, false);

        if (firstResourceSearchResults.getResults().isEmpty()) {
            return;
        }

        addFirstsColumns(stats, firstResourceSearchResults);
        FulltextSearchResults lastResourceSearchResults = queryForChildren(id, level, false, true);

        addLastsColumns(stats, lastResourceSearchResults);
    }

    /**
     * Always asks for a single hit, offset 0 and size 1, so only the first or last child by year,
     * volume and number comes back.
     */
    private FulltextSearchResults queryForChildren(String id, String level, boolean ascendingOrder, boolean content) {
        FulltextSearchQuery searchQuery = prepareSearchQueryForChildren(id, level, ascendingOrder, content);

        return index.performSearch(searchQuery);
    }

    private FulltextSearchQuery prepareSearchQueryForChildren(String id, String level, boolean ascendingOrder, boolean content) {
        List<Order> orderList = prepareOrder(ascendingOrder);

        List<SearchCriterion> fieldCriterionList = new ArrayList<>();
        List<FieldRequest> fieldRequests = new ArrayList<FieldRequest>();

        // Children are matched by an ancestor id field named after the parent's level; for a
        // journal this is "ancestorId___" followed by the journal level.
        String field = "ancestorId" + SEPARATOR + level;
        fieldCriterionList.add(new FieldCriterion(field, id, SearchOperator.AND));

        // For journal levels, only children whose untokenized year is at least "_01800" are kept;
        // the range has no upper bound.
        if (level.contains("Journal")) {
            fieldCriterionList.add(new FieldRangeCriterion("UNTOKENIZED" + SEPARATOR + BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR,
                    "_01800", null));
        }

        for (String requestField : ELEMENT_LEVELS) {
            fieldRequests.add(new FieldRequest(requestField, false));
        }

        ResultsFormat resultsFormat = new ResultsFormat(fieldRequests);

        FulltextSearchQuery query = new FulltextSearchQuery(0, 1, resultsFormat, orderList, fieldCriterionList);
        // The content facet is added only when content is true; addChildrenContentStats relies on
        // it being present.
        if (content) {
            Facet facet = new Facet();
            facet.addFieldFacet("contentAvailaibility");
            query.setFacet(facet);
        }

        return query;
    }

    /**
     * Year, then volume, then number, all in the same direction, so ascending picks the earliest
     * issue and descending the latest.
     */
    private List<Order> prepareOrder(boolean ascendingOrder) {
        List<Order> orderList = new ArrayList<Order>();
        orderList.add(new Order(BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR, ascendingOrder));
        orderList.add(new Order(BWMETA1_LEVEL_HIERARCHY_JOURNAL_VOLUME, ascendingOrder));
        orderList.add(new Order(BWMETA1_LEVEL_HIERARCHY_JOURNAL_ISSUE, ascendingOrder));
        return orderList;
    }

    /**
     * Reads the one hit from a descending query as the latest year, volume and number, then takes
     * the counts from the same results.
     */
    private void addLastsColumns(StatsImpl stats, FulltextSearchResults fulltextSearchResults) {

        FulltextSearchResult firstResult = fulltextSearchResults.getResults().get(0);

        for (ResultField resultField : firstResult.getFields()) {
            String[] fields = resultField.getValues();
            String parsedValue = parseValue(fields);

            if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_ISSUE.equals(resultField.getName())) {
                stats.setLastNumber(parsedValue);
            } else if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR.equals(resultField.getName())) {
                stats.setLastYear(parsedValue);
            } else if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_VOLUME.equals(resultField.getName())) {
                stats.setLastVolume(parsedValue);
            }
        }

        addChildrenContentStats(stats, fulltextSearchResults);
    }

    private void addChildrenContentStats(StatsImpl stats, FulltextSearchResults fulltextSearchResults) {
        // Takes the facet count for the value "true" as the number of children with content, or 0
        // when that value is absent.
        FieldFacetResult facetResult = fulltextSearchResults.getFacetResult().getFieldFacetResult("contentAvailaibility");

        Map<String, Long> values = facetResult.getValues();

        int contentAvailaibilityCount = 0;
        Long contentAvailaibilityString = values.get("true");
        if (contentAvailaibilityString != null) {
            contentAvailaibilityCount = contentAvailaibilityString.intValue();
        }

        stats.setChildrenContentCount(contentAvailaibilityCount);
        // getCount is the total number of matching children, not the single hit returned on the
        // page.
        stats.setChildrenCount(fulltextSearchResults.getCount());
    }

    /**
     * Same field matching as addLastsColumns, but for the earliest child; the caller has already
     * checked that the results are not empty.
     */
    private void addFirstsColumns(StatsImpl stats, FulltextSearchResults fulltextSearchResults) {

        FulltextSearchResult firstResult = fulltextSearchResults.getResults().get(0);

        for (ResultField resultField : firstResult.getFields()) {
            String[] fields = resultField.getValues();
            String parsedValue = parseValue(fields);

            if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_ISSUE.equals(resultField.getName())) {
                stats.setFirstNumber(parsedValue);
            } else if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_YEAR.equals(resultField.getName())) {
                stats.setFirstYear(parsedValue);
            } else if (BWMETA1_LEVEL_HIERARCHY_JOURNAL_VOLUME.equals(resultField.getName())) {
                stats.setFirstVolume(parsedValue);
            }

        }

    }

    /**
     * Strips the underscore and leading zeros that the index uses for sortable numbers; for
     * example, "_01998" becomes "1998" and "_00012" becomes "12". Only the first value is used,
     * and null or empty input gives null.
     */
    private static String parseValue(String[] fields) {
        if (fields == null || fields.length == 0) {
            return null;
        }
        String valueFromIndex = fields[0];
        String parsedValue = valueFromIndex.replaceAll("_0+([0-9]+)(?![0-9])+", "$1");
        return parsedValue;
    }

    // *****************SETTERS FOR SPRING FRAMEWORK***********************
    @Required
    public void setIndex(FulltextIndexService index) {
        // Serves both the top-level search and every child query.
        this.index = index;
    }

    @Required
    public void setStore(StatelessStore store) {
        // Read only by prepareStatsFromStore, when the index has no ISSN, EISSN or ISBN.
        this.store = store;
    }

    @Required
    public void setRecordBwmetaExtractor(RecordBwmetaExtractor recordBwmetaExtractor) {
        // Turns the fetched store record into the YElement whose identifiers are read in
        // prepareStatsFromStore.
        this.recordBwmetaExtractor = recordBwmetaExtractor;
    }

}
