/*
 * Spring Batch item reader that harvests OAI-PMH records page by page, either with one request
 * (optionally limited to a set) or set by set across every set the server lists. open must run
 * first: it restores a resumption token and a record limit from trigger state and the execution
 * context, then loads the first page. read drains the page's records that have metadata, fetching
 * further pages or sets as needed and stopping at the record limit. update saves the current
 * page's token and the limit at that page's start for restarts.
 */
package pl.edu.sybeto.synat.importer.oaipmh.datasource;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.IteratorUtils;
import org.apache.commons.lang3.BooleanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.batch.item.ExecutionContext;
import org.springframework.batch.item.ItemStreamException;
import org.springframework.batch.item.ItemStreamReader;
import org.springframework.batch.item.NonTransientResourceException;
import org.springframework.batch.item.UnexpectedInputException;

import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolderAware;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.oaipmh.client.DefaultDocumentContentReader;
import pl.edu.sybeto.synat.importer.oaipmh.client.ExtendedOaiPmhServer;

import se.kb.oai.OAIException;
import se.kb.oai.pmh.ErrorResponseException;
import se.kb.oai.pmh.Record;
import se.kb.oai.pmh.RecordsList;
import se.kb.oai.pmh.ResumptionToken;
import se.kb.oai.pmh.Set;
import se.kb.oai.pmh.SetsList;

public class OaipmhDatasourceReader implements ItemStreamReader<Record>, ImportTriggerStateHolderAware {

    private final Logger            logger                 = LoggerFactory.getLogger(OaipmhDatasourceReader.class);

    private static final String     DEFAULT_METADATA_PREFIX = "oai_dc";

    private final ExtendedOaiPmhServer server;

    private Iterator<Record>        iterator;
    private String                  startDate;
    private final String            endDate;
    private final String            setSpec;
    private final boolean           setBySet;
    /**
     * Records still allowed to be returned, decremented by read; null means unlimited.
     */
    private Integer                 recordLimit;
    /**
     * Value of recordLimit when the current page was loaded, or 0 once the limit is hit. update
     * saves it so that a restart which re-fetches this page starts with the right allowance.
     */
    private Integer                 chunkRecordLimit; 

    /**
     * Sets still to harvest in set-by-set mode. It is null in single-request mode or when resuming
     * from a token.
     */
    private Iterator<Set>           setListIterator;
    private final String            metadataPrefix;
    /**
     * Token for requesting the next page; null when the current request has no more pages.
     */
    private ResumptionToken         nextResumptionToken;
    /**
     * Token that fetched the current page, null for a first page; update saves it.
     */
    private ResumptionToken         recentResumptionToken;
    private ImportTriggerStateHolder triggerStateHolder;
    private boolean                 initiatedByTrigger = false;
    private String                  initiatingTriggerId;

    public OaipmhDatasourceReader(String sourceLocation, String user, String password, String startDate, String endDate, String setSpec, String metadataPrefix, Integer recordLimit, Boolean setBySet){
        server = new ExtendedOaiPmhServer(sourceLocation, user, password);
        server.setDocumentContentReader(new DefaultDocumentContentReader());
        // Dates are only validated against yyyy-MM-dd here and are passed to the server as the
        // original strings. A null date is passed on as null.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            if (startDate != null) {
                this.startDate = startDate;
                dateFormat.parse(startDate);
            } else {
                this.startDate = null;
            }

            if (endDate != null) {
                this.endDate = endDate;
                dateFormat.parse(endDate);
            } else {
                this.endDate = null;
            }
        } catch (ParseException e) {
            throw new GeneralServiceException("Invalid date format " + startDate);
        }

        this.setSpec = setSpec;
        this.recordLimit = recordLimit;
        chunkRecordLimit = recordLimit;
        this.metadataPrefix = metadataPrefix != null ? metadataPrefix : DEFAULT_METADATA_PREFIX;
        this.setBySet = BooleanUtils.isTrue(setBySet);
        nextResumptionToken = null;
    }

    @Override
    public void open(ExecutionContext executionContext) throws ItemStreamException {
        // Trigger state is read first, so a token or limit found in the execution context below
        // overrides it. For example, limitImportedElements "100" sets both limits to 100.
        if (initiatedByTrigger) {
            Map<String, String> triggerState = triggerStateHolder.retrieveTriggerState(initiatingTriggerId);
			String resumptionTokenId = triggerState.get("resumptionToken");
            if (resumptionTokenId != null) {
                nextResumptionToken = new ResumptionToken(resumptionTokenId, null);
            }
            String triggerRecordLimit = triggerStateHolder.retrieveTriggerState(initiatingTriggerId).get("limitImportedElements");
            if (triggerRecordLimit != null) {
                recordLimit = Integer.parseInt(triggerRecordLimit);
                chunkRecordLimit = recordLimit;
            }
        }
        
        // Restart data is ignored in set-by-set mode because the position in the set list is never
        // saved.
        if (!setBySet) {
            if (executionContext.containsKey("recentResumptionToken")) {
                nextResumptionToken = new ResumptionToken(executionContext.getString("recentResumptionToken"), null);
            }
            if (executionContext.containsKey("readLimit")) {
                recordLimit = executionContext.getInt("readLimit", recordLimit);
                chunkRecordLimit = recordLimit;
            }
        } else {
            logger.warn("Process resumption not supported for set-by-set retrieval");
        }
        
        List<Set> sets = new ArrayList<Set>();
        try {
			// When resuming from a token, no set list is built, so only that token's pages are
			// harvested.
			if ( nextResumptionToken != null) {
				fetchNext();
			} else {
                if (setBySet) {
                    logger.debug("Fetching list of sets from the server");
                    // get the sets list
                    SetsList setList;
                    // All pages of the set list are collected, following resumption tokens, before
                    // any records are requested.
                    setList = server.listSets();
                    sets.addAll(setList.asList());
                    while (setList.getResumptionToken() != null) {
                        setList = server.listSets(setList.getResumptionToken());
                        sets.addAll(setList.asList());
                    }
                    setListIterator = sets.iterator();
                } else {
                    setListIterator = null;
                }
				fetchFirst();
			}
        } catch (OAIException e) {
            throw new GeneralBusinessException(e, "Exception fetching set list");
        }
    }

    @Override
    public void update(ExecutionContext executionContext) throws ItemStreamException {
        // Keys are only written when non-null. A failure while the first page is being read
        // therefore stores no token, and the restart harvests from the beginning.
        if (recentResumptionToken != null) {
            executionContext.put("recentResumptionToken",recentResumptionToken.getId());
        }
        if (chunkRecordLimit != null) {
            executionContext.put("readLimit", chunkRecordLimit);
        }
    }

    @Override
    public void close() throws ItemStreamException {
    }

    @Override
    public Record read() throws Exception, UnexpectedInputException, org.springframework.batch.item.ParseException, NonTransientResourceException {
        // open must have been called first, because it is the only place that assigns iterator.
        try{
            // scroll until there is something more to give
            if (!iterator.hasNext()) {
                // Keep fetching while pages come back empty, including ones whose records all
                // lack metadata, as long as a resumption token or further sets remain.
                do {
                    fetchNext();
                } while (!iterator.hasNext()
                        && (nextResumptionToken != null || (setListIterator != null && setListIterator.hasNext())));
            }

            // This branch is reached only when no token or set remains and the last page had no
            // usable records. Returning null ends the input for Spring Batch.
            if (!iterator.hasNext()) {
                return null;
            } else {

                // check record limt
                if (recordLimit != null && recordLimit<=0){
                    chunkRecordLimit = 0;
                    return null;
                }

                Record record = iterator.next();

                // update counters
                if (recordLimit != null){
                    recordLimit--;
                }
                return record;
            }
        } catch (OAIException e) {
            throw new GeneralBusinessException(e);
        }
    }
    
    /**
     * Installs a fetched page: records with null metadata are dropped, and the token that fetched
     * this page is remembered before it is replaced by the page's continuation token. For example,
     * take a limit of 5 and a first page of 3 records with token T1. After three reads the limit
     * is 2, and fetching T1's page sets recentResumptionToken to T1 and chunkRecordLimit to 2, the
     * values a restart resumes from.
     */
    private void processRecordList(RecordsList recordList) throws OAIException {
        recentResumptionToken = nextResumptionToken;
        if (recordList != null) {
            Iterator<Record> it = recordList.asList().iterator();

            List<Record> l = new ArrayList<Record>();
            while (it.hasNext()) {
                Record next = it.next();
                if (next.getMetadata() != null) {
                    l.add(next);
                }
            }

            chunkRecordLimit = recordLimit;
            iterator = l.iterator();
            nextResumptionToken = recordList.getResumptionToken();
        } else {
            // A null list means nothing more could be fetched, so iteration ends and no token
            // remains.
            iterator = IteratorUtils.emptyIterator();
            nextResumptionToken = null;
        }
    }
    
    private void fetchFirst() throws OAIException {
        RecordsList recordList = null;
        
		// Single-request mode asks for setSpec, which may be null, within the date bounds.
		// Set-by-set mode ignores setSpec and starts on the first non-empty set, leaving
		// recordList null if no set is left.
		if ( setListIterator == null ) {
			recordList = server.listRecords(metadataPrefix, startDate, endDate, setSpec);
        } else if ( setListIterator.hasNext() ) {
            recordList = pollRecordListFromNewSet();
        }

        processRecordList(recordList);
    }

    /**
     * Fetches a new set and gets all the records from this set, possibly filtering them with dates
     * @return
     * @throws OAIException
     */
    protected RecordsList pollRecordListFromNewSet() throws OAIException {
        RecordsList recordList = null;
        // Advances through the sets until one returns records. A set that answers with an OAI
        // error is logged and skipped. If every remaining set fails or is empty, the result is
        // null or an empty list.
        while ((recordList == null || recordList.size()==0) && setListIterator.hasNext()) {
            Set set = setListIterator.next();
            try {
                logger.debug("Polling data from set {}", set.getSpec());
                recordList = server.listRecords(metadataPrefix, startDate, endDate, set.getSpec());
            } catch (ErrorResponseException e) {
                //be tolerant of individual sets failing
                logger.warn("Problem fetching documents from set {}", set.getSpec());
            }
        }
        return recordList;
    }
    
    private void fetchNext() throws OAIException {
        RecordsList recordList = null;

		if ( nextResumptionToken != null ) {
			logger.info("token: "+nextResumptionToken.getId());
			recordList = server.listRecords(nextResumptionToken);
		}
		
        // Once the token's pages are used up, or no token was left, set-by-set mode moves on to
        // the next set. That set's own tokens then drive the pages that follow.
        if ((recordList == null || recordList.size() == 0) && setListIterator != null && setListIterator.hasNext()) {
            recordList = pollRecordListFromNewSet();
        }

        processRecordList(recordList);
    }

    @Override
    public void setInitiatedByTrigger(Boolean initiatedByTrigger) {
        // A null flag counts as false.
        this.initiatedByTrigger = BooleanUtils.isTrue(initiatedByTrigger);
    }

    @Override
    public void setInitiatingTriggerId(String initiatingTriggerId) {
        this.initiatingTriggerId = initiatingTriggerId;
    }
    
    @Override
    public void setTriggerStateHolder(ImportTriggerStateHolder triggerStateHolder) {
        this.triggerStateHolder = triggerStateHolder;
    }
}
