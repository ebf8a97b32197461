package pl.edu.sybeto.synat.services.index.disambiguation.personality.process;

import java.util.Iterator;
import java.util.List;

import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;

/**
 * Spring batch system reader. Reads all {@link PersonBeing}s from Personality Index Service.
 */
public class PersonBeingReader implements ItemReader<PersonBeing> {

    /**
     * Personality Index Service.
     */
    private PersonalityIndex         personalityIndexService;

    /**
     * {@link PersonBeing}s to read.
     */
    private Iterator<PersonBeing>    personBeingIterator;

    /**
     * Paging token; null for the first page.
     */
    private String                   nextToken            = null;

    /**
     * User's search criteria.
     */
    private PersonalityCriterion[] personalityCriterion = new PersonalityCriterion[]{};

    /**
     * Personality Index Service setter.
     */
    public void setPersonalityIndexService(PersonalityIndex personalityIndexService) {
        this.personalityIndexService = personalityIndexService;
    }

    /**
     * Restricts which person beings are read. The default empty array applies no criteria.
     */
    public void setPersonalityCriterion(PersonalityCriterion[] personalityCriterion) {
        this.personalityCriterion = personalityCriterion;
    }

    /**
     * Returns next {@link PersonBeing}s from Personality Index Service. Returns null if there is no more {@link PersonBeing}s.
     */
    @Override
    public PersonBeing read() {
        // A new page is fetched on the first call and whenever the current page is used up and a next token
        // remains (neither null nor the end marker "-1").
        if (personBeingIterator == null || (!personBeingIterator.hasNext() && nextToken != null && !nextToken.equals("-1"))) {
            readNextPage();
        }
        PersonBeing result;
        // Reading ends at the first page that comes back empty, whatever its next token says.
        if (personBeingIterator.hasNext()) {
            result = personBeingIterator.next();
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Reads next page of {@link PersonBeing}s from Personality Index Service.
     */
    private void readNextPage() {
        FetchPersonBeingsResult personBeingResult = getPersonBeings(nextToken, personalityIndexService);
        // The token is kept so that the following fetch continues from this page. It starts as
        // null, which asks for the first page.
        nextToken = personBeingResult.getNextToken();

        List<PersonBeing> personBeings = personBeingResult.getItemsOnPage();
        personBeingIterator = personBeings.iterator();
    }

    /**
     * Creates query for next {@link PersonBeing}s from Personality Index Service.
     * 
     * @param nextToken
     *            - query pointer.
     */
    private FetchPersonBeingsResult getPersonBeings(String nextToken, PersonalityIndex personalityIndexService) {

        // No ordering is requested, so person beings come in whatever order the index returns
        // them.
        FetchPersonBeingsResult pisr = personalityIndexService.performSearch(
                new FetchPersonBeingsQuery(personalityCriterion, new PersonBeingOrder[] {}), nextToken);

        return pisr;
    }
}
