/*
 * Walks all profiles the service returns, one page at a time. hasNext fetches page 0, 1, 2 and so
 * on whenever the current page is used up, and next reads from that page. The first null or empty
 * page ends the walk, and no further fetches follow.
 */
package pl.edu.sybeto.synat.logic.services.user.profile;

import java.util.Iterator;
import java.util.NoSuchElementException;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileQuery;

/**
 * Goes through all user profiles, fetching them a page of 1000 at a time.
 */
public class UserProfileIterator implements Iterator<UserProfile> {

    private static final int PAGE_SIZE = 1000;

    private final UserProfileService userProfileService;
    private Iterator<UserProfile> page;
    /**
     * Number of the next page to fetch; the first fetch asks for page 0.
     */
    private int nextPageNo;
    /**
     * Once set, it stays set, and hasNext returns false without calling the service again.
     */
    private boolean exhausted;

    public UserProfileIterator(UserProfileService userProfileService) {
        this.userProfileService = userProfileService;
    }

    @Override
    public boolean hasNext() {
        // Fetches only when there is no page yet or the current one is used up; a non-empty page
        // ends the loop with items ready.
        while (!exhausted && (page == null || !page.hasNext())) {
            UserProfileQuery query = new UserProfileQuery();
            query.setPageNo(nextPageNo++);
            query.setPageSize(PAGE_SIZE);
            Page<UserProfile> result = userProfileService.fetchPage(query);
            // A null page, a null result list and an empty list all count as the end.
            if (result == null || result.getResult() == null || result.getResult().isEmpty()) {
                exhausted = true;
            } else {
                page = result.getResult().iterator();
            }
        }
        return !exhausted;
    }

    @Override
    public UserProfile next() {
        // Calling hasNext first lets next load the following page by itself.
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return page.next();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
