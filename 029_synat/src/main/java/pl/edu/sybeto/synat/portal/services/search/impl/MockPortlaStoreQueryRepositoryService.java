/*
 * Keeps search queries and followups in memory: storeQuery and storeFollowup append to two lists
 * held for the object's lifetime, and listQuery and listFollowups return those same lists, so
 * later stores show up in them. listMostRecentQuery returns only the newest queries.
 */
package pl.edu.sybeto.synat.portal.services.search.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;

import pl.edu.sybeto.synat.portal.model.search.PortalSearchFollowup;
import pl.edu.sybeto.synat.portal.services.search.PortalSearchQueryRepositoryService;

public class MockPortlaStoreQueryRepositoryService implements PortalSearchQueryRepositoryService {

    private List<String> query;
    private List<PortalSearchFollowup> followups;

    public MockPortlaStoreQueryRepositoryService() {
        query = new ArrayList<String>();
        followups = new ArrayList<PortalSearchFollowup>();
    }

    @Override
    public void storeQuery(String portalSearchQuery) {
        query.add(portalSearchQuery);
    }

    @Override
    public void storeFollowup(String referer, String followup) {
        followups.add(new PortalSearchFollowup(referer, followup));
    }

    @Override
    public List<PortalSearchFollowup> listFollowups() {
        return followups;
    }

    @Override
    public List<String> listQuery() {
        return query;
    }

    @Override
    public List<String> listMostPopularQuery() {        
        throw new NotImplementedException();
    }

	private static final int DEFAULT_RESULT_COUNT = 5;

	private int resultCount = DEFAULT_RESULT_COUNT;
	
	@Override
	public List<String> listMostRecentQuery() {
		// Returns a view of the newest resultCount queries, oldest first: with 7 stored and
		// resultCount 5 the range is 2 to 7; with 3 stored, Math.max clamps the start to 0 and all
		// 3 are returned.
		return query.subList(Math.max(0, query.size() - resultCount), query.size());
	}

	public void setResultCount(int resultCount) {
		this.resultCount = resultCount;
	}
    
	
}
