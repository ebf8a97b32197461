/*
 * Loads deduplication candidates from a search index through the autowired ISearchFacade and
 * rebuilds them by deserializing the stored serializedPublication field with XStream. findById
 * fetches one document by its __ID__ field. find fetches every document of the same publication
 * year, or every titled document whose year is out of range when the item has no date. setXstream
 * must be called before either lookup, because both deserialize through the xstream field. Search
 * failures surface as a RuntimeException wrapping the ServiceException.
 */
package eu.quavaza.service.deduplication;

import com.thoughtworks.xstream.XStream;

import eu.quavaza.common.IdentifierTypeShortener;
import eu.quavaza.service.deduplication.model.DuplicateDocument;

import java.util.Calendar;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.yadda.service.search.query.SearchCriterion;
import pl.edu.sybeto.yadda.service.search.query.SearchOperator;
import pl.edu.sybeto.yadda.service.search.query.SearchQuery;
import pl.edu.sybeto.yadda.service.search.query.additional.AdditionalSearchParameter;
import pl.edu.sybeto.yadda.service.search.query.criteria.BooleanCriterion;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldCriterion;
import pl.edu.sybeto.yadda.service.search.query.criteria.FieldRangeCriterion;
import pl.edu.sybeto.yadda.service.search.searching.FieldRequest;
import pl.edu.sybeto.yadda.service.search.searching.ResultField;
import pl.edu.sybeto.yadda.service.search.searching.ResultsFormat;
import pl.edu.sybeto.yadda.service.search.searching.SearchResult;
import pl.edu.sybeto.yadda.service.search.searching.SearchResults;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.search.ISearchFacade;

public class IndexBasedSimilarItemProvider implements SimilarItemProvider<DuplicateDocument, DuplicateDocument> {
    /**
     * Injected through setXstream and used to turn the stored XML back into DuplicateDocument
     * instances.
     */
    private XStream xstream;

    @Autowired
    private ISearchFacade solrSearchFacade;
    private static final Logger log = LoggerFactory.getLogger(IndexBasedSimilarItemProvider.class);
    /**
     * Name of the search index that both lookups query.
     */
    private final String deduplicationIndexName = "index.deduplication";


    @Override
    public DuplicateDocument findById(String id) {
        SearchQuery query = new SearchQuery();
        // One hit is enough, because only the first deserialized document is returned.
        query.setSize(1);

        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.AND);

        // Matches documents whose __ID__ field equals id.
        SearchCriterion excludeIdCriterion = new FieldCriterion("__ID__", id);

        criterion.addCriterion(excludeIdCriterion);
        query.addCriterion(criterion);

        ResultsFormat format = new ResultsFormat(new FieldRequest[]{
                new FieldRequest("timestampCreated"), new FieldRequest("serializedPublication")
        });
        try {
            SearchResults results = this.solrSearchFacade.search(deduplicationIndexName, query, format,
                    new AdditionalSearchParameter[0]);

            List<SearchResult> resultList = results.getResults();
            for(SearchResult searchResult : resultList) {
                log.debug("found = {}", searchResult.getDocId());
                for(ResultField resultField : searchResult.getFields()) {
                    if ("serializedPublication".equals(resultField.getName())) {
                        // Returns on the first serializedPublication field found and uses only its
                        // first value. The method falls through to null when no hit carries that
                        // field.
                        return (DuplicateDocument) xstream.fromXML(resultField.getValues()[0]);
                    }
                }
            }

        } catch (ServiceException e) {
            throw new RuntimeException(e);
        }

        return null;

    }

    /**
     * Returns all publication from deduplication index that are from the same year as publication given in the parameter
     */
    @Override
    public SortedSet<DuplicateDocument> find(DuplicateDocument item) {
        SearchQuery query = new SearchQuery();
        // Integer.MAX_VALUE asks for every matching document in a single page.
        query.setSize(Integer.MAX_VALUE);

        BooleanCriterion criterion = new BooleanCriterion();
        criterion.setOperator(SearchOperator.AND);

        if (item.getPublicationDate() != null) {

            // The year is read through a GregorianCalendar in the default time zone. Example: a
            // date in 2010 adds the criterion year = "2010".
            Calendar pubCal = new GregorianCalendar();
            pubCal.setTime(item.getPublicationDate());
            String pubYear = Integer.toString(pubCal.get(Calendar.YEAR));
            criterion.addCriterion(new FieldCriterion("year", pubYear));
        } else {
            // publication date is null, then we are looking for all documents
            // with title
            criterion.addCriterion(new FieldCriterion("title", "*"));

            // with wrong dates
            BooleanCriterion year = new BooleanCriterion();
            // NOT over the range 0 to the current year, combined by AND with the title criterion,
            // keeps titled documents whose year lies outside that range, such as a future year.
            year.setOperator(SearchOperator.NOT);
            year.addCriterion(new FieldRangeCriterion("year", "0",
                    Integer.toString(Calendar.getInstance().get(Calendar.YEAR))));

            criterion.addCriterion(year);
        }
        query.addCriterion(criterion);


        ResultsFormat format = new ResultsFormat(new FieldRequest[]{
                new FieldRequest("timestampCreated"), new FieldRequest("serializedPublication")
        });
        log.debug("Searching similar items for = {}", item.getQuavazaId());
        // Orders by the numeric part of each getQuavazaId value, highest first: IDs shortening to
        // 12 and 7 iterate as 12, then 7. The shortened ID must parse as an integer, or
        // Integer.valueOf throws NumberFormatException. Two documents with the same number compare
        // as 0, so the set keeps only the first one added.
        SortedSet<DuplicateDocument> items = new TreeSet<DuplicateDocument>(new Comparator<DuplicateDocument>() {
            @Override
            public int compare(DuplicateDocument o1, DuplicateDocument o2) {
                Integer o1Id = Integer.valueOf(IdentifierTypeShortener.cutUrnBeginning(o1.getQuavazaId()));
                Integer o2Id = Integer.valueOf(IdentifierTypeShortener.cutUrnBeginning(o2.getQuavazaId()));
                return -o1Id.compareTo(o2Id);
            }
        });

        try {
            SearchResults results = this.solrSearchFacade.search(deduplicationIndexName, query, format,
                    new AdditionalSearchParameter[0]);

            List<SearchResult> resultList = results.getResults();
            for(SearchResult searchResult : resultList) {
                log.debug("found = {}", searchResult.getDocId());
                for(ResultField resultField : searchResult.getFields()) {
                    if ("serializedPublication".equals(resultField.getName())) {
                        // Every serializedPublication field of every hit is deserialized and
                        // added. Documents whose numbers repeat are dropped by the set's
                        // comparator.
                        items.add((DuplicateDocument) xstream.fromXML(resultField.getValues()[0]));
                    }
                }
            }

            return items;

        } catch (ServiceException e) {
            throw new RuntimeException(e);
        }
    }

    public void setXstream(XStream xstream) {
        this.xstream = xstream;
    }
}
