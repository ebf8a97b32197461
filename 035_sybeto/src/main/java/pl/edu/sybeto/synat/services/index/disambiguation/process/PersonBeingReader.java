package pl.edu.sybeto.synat.services.index.disambiguation.process;

import java.util.Iterator;
import java.util.List;

import org.springframework.batch.item.ItemReader;

import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonBeing;
import pl.edu.sybeto.synat.api.services.index.personality.query.FetchPersonBeingsQuery;
import pl.edu.sybeto.synat.api.services.index.personality.query.criteria.PersonalityCriterion;
import pl.edu.sybeto.synat.api.services.index.personality.query.order.PersonBeingOrder;
import pl.edu.sybeto.synat.api.services.index.personality.result.FetchPersonBeingsResult;
import pl.edu.sybeto.synat.services.process.progress.SimpleProcessMonitor;

/**
 * PersonBeingReader is used to read person beings from person personality index. Person beings
 * are read sequentially.
 * 
 * @see PersonBeing
 * @see ItemReader
 * 
 */
public class PersonBeingReader implements ItemReader<PersonBeing> {

    private PersonalityIndex personalityIndexService;
    private Iterator<PersonBeing> personBeingIterator;
    private String nextToken = null;
    private final SimpleProcessMonitor processMonitor;
    /**
     * No criteria by default. ClusteringProcessor sets a regex criterion to read only the clusters
     * of one being.
     */
    private PersonalityCriterion[] personalityCriterion = new PersonalityCriterion[] {};

    /**
     * The monitor's size is set from the total count on every page, and it gets one increment per
     * returned being.
     */
    public PersonBeingReader(SimpleProcessMonitor processMonitor) {
        this.processMonitor = processMonitor;
    }

    /**
     * Used by ClusteringProcessor, where no progress is reported.
     */
    public PersonBeingReader() {
        this.processMonitor = null;
    }

    public void setPersonalityIndexService(PersonalityIndex personalityIndexService) {
        this.personalityIndexService = personalityIndexService;
    }

    public void setPersonalityCriterion(PersonalityCriterion[] personalityCriterion) {
        this.personalityCriterion = personalityCriterion;
        this.personBeingIterator = null;
    }

    /**
     * Read next person being from person personality index 
     */
    @Override
    public PersonBeing read() {
        // A new page is fetched whenever the current one is used up. Null is returned when the
        // fetched page is empty or the last page (next token null or "-1") is used up, which Spring Batch
        // takes as the end of input.
        if(personBeingIterator == null || !personBeingIterator.hasNext()) {
            if (personBeingIterator != null && (nextToken == null || nextToken.equals("-1"))) {
                return null;
            }
            readNextPage();
        }
        PersonBeing result;
        if(personBeingIterator.hasNext()) {
            result = personBeingIterator.next();
            if (processMonitor != null) {
                processMonitor.increaseProcessedElements();
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Sends the token from the previous page, which is null on the first call.
     */
    private void readNextPage() {
        FetchPersonBeingsResult personBeingResult = getPersonBeings(nextToken, personalityIndexService);
        nextToken = personBeingResult.getNextToken();
        List<PersonBeing> personBeings = personBeingResult.getItemsOnPage();
        if (processMonitor != null) {
            processMonitor.setSize(personBeingResult.getTotalCount());
        }
        personBeingIterator = personBeings.iterator();
    }

    private FetchPersonBeingsResult getPersonBeings(String nextToken, PersonalityIndex personalityIndexService) {
        return personalityIndexService.performSearch(new FetchPersonBeingsQuery(personalityCriterion, new PersonBeingOrder[] {}), nextToken);
    }

}
