/*
 * Answers people queries by searching the fulltext index through the injected FulltextIndexService
 * and turning each hit into a PersonData. A fetch by identity searches with a criterion on the
 * identityId field and maps only the first hit. The deprecated search runs the caller's own
 * fulltext query and maps every hit. Both paths go through toPersonData, which reads fields by
 * name through the values and first helpers, so a missing field leaves a default in place instead
 * of failing. setIndexService must be called before any search.
 */
package pl.edu.sybeto.synat.api.services.index.people.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Required;

import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.index.people.PeopleIndexService;
import pl.edu.sybeto.synat.api.services.index.people.model.PersonData;
import pl.edu.sybeto.synat.api.services.index.people.query.FetchPersonDataQuery;
import pl.edu.sybeto.synat.api.services.index.people.query.SearchPeopleQuery;
import pl.edu.sybeto.synat.api.services.index.people.result.FetchPersonDataResult;
import pl.edu.sybeto.synat.api.services.index.people.result.SearchPeopleResult;

/**
 * People index on the fulltext people index (fields of PeopleIndexSchemaFactory): a person is a document with its
 * identityId, names (mainName, then name), role, institution, location, disciplines and counts.
 */
public class FulltextPeopleIndexService implements PeopleIndexService {

    /**
     * Set only through setIndexService, and null until then.
     */
    private FulltextIndexService indexService;

    @Override
    public FetchPersonDataResult performSearch(FetchPersonDataQuery query) {
        // Matches documents whose identityId field equals the queried id; of the hits returned,
        // only the first is mapped below.
        FulltextSearchQuery searchQuery = new FulltextSearchQuery(0, 1, new ResultsFormat(),
                new FieldCriterion("identityId", query.getIdentityId()));
        List<FulltextSearchResult> results = indexService.performSearch(searchQuery).getResults();
        // With no hit, the result wraps null rather than being null itself, so callers check
        // getPersonData.
        return new FetchPersonDataResult(results.isEmpty() ? null : toPersonData(results.get(0)));
    }

    @Override
    @Deprecated
    public SearchPeopleResult performSearch(SearchPeopleQuery query) {
        // The caller's fulltext query is run unchanged, so its own criteria and paging decide
        // which people come back.
        FulltextSearchResults results = indexService.performSearch(query.getSearchQuery());
        List<PersonData> people = new ArrayList<PersonData>();
        for (FulltextSearchResult result : results.getResults()) {
            people.add(toPersonData(result));
        }
        // The count is taken from the search results, not from the size of this list, and the
        // next-page token is always null.
        return new SearchPeopleResult(people, results.getCount(), null);
    }

    private PersonData toPersonData(FulltextSearchResult result) {
        // Uses the identityId field as the person's id, and falls back to the index document id
        // when that field has no value.
        String id = first(result, "identityId");
        PersonData person = new PersonData(id != null ? id : result.getDocId());
        // mainName values are added before name values, so the main name comes first, and the
        // contains check skips repeats. For example, mainName [A] and name [A, B] give the names
        // [A, B].
        for (String field : new String[] { "mainName", "name" }) {
            for (String name : values(result, field)) {
                if (!person.getNames().contains(name)) {
                    person.addName(name);
                }
            }
        }
        person.setRole(first(result, "role"));
        person.setInstitution(first(result, "institution"));
        person.setLocation(first(result, "location"));
        // A missing disciplines field gives an empty list here, not null.
        person.setDisciplines(values(result, "disciplines"));
        // Counts come back from the index as strings. A missing count leaves 0, while a value that
        // is not a number makes parseInt throw NumberFormatException.
        String documents = first(result, "documentCount");
        if (documents != null) {
            person.setDocumentCount(Integer.parseInt(documents));
        }
        String collections = first(result, "collectionCount");
        if (collections != null) {
            person.setCollectionCount(Integer.parseInt(collections));
        }
        return person;
    }

    /**
     * Copies the field's values into a new list. A missing field, or one with null values, gives
     * the immutable Collections.emptyList instead, so a PersonData whose disciplines came from
     * here cannot be added to.
     */
    private static List<String> values(FulltextSearchResult result, String name) {
        ResultField field = result.getField(name);
        if (field == null || field.getValues() == null) {
            return Collections.emptyList();
        }
        List<String> values = new ArrayList<String>();
        for (String value : field.getValues()) {
            values.add(value);
        }
        return values;
    }

    /**
     * Returns the first value of the field, or null when it has none.
     */
    private static String first(FulltextSearchResult result, String name) {
        List<String> values = values(result, name);
        return values.isEmpty() ? null : values.get(0);
    }

    @Required
    public void setIndexService(FulltextIndexService indexService) {
        this.indexService = indexService;
    }
}
