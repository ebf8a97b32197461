/*
 * Describes a citation search that starts from one content and is passed to
 * CitationsService.getCitations. The source content id is fixed at construction, while the
 * citation type and the reverse flag are optional settings.
 */
package pl.edu.sybeto.synat.api.neo4j.people.query;

import pl.edu.sybeto.synat.api.neo4j.people.model.CitationType;
import pl.edu.sybeto.synat.api.services.common.Query;

/**
 * Searches the contents cited by the given one (or, reversed, citing it) with citations of a
 * type.
 */
public class SearchCitationsQuery extends Query<SearchCitationsQuery> {
    private static final long serialVersionUID = 4019880063411958211L;
    private final String sourceContentId;
    /**
     * Stays null until set, so a query built without a type carries null here.
     */
    private CitationType citationType;
    /**
     * False by default, so the search follows the contents cited by the source unless it is set to
     * reverse.
     */
    private boolean reverse;

    public SearchCitationsQuery(String sourceContentId) {
        this.sourceContentId = sourceContentId;
    }

    public String getSourceContentId() {
        return sourceContentId;
    }

    public CitationType getCitationType() {
        return citationType;
    }

    public void setCitationType(CitationType citationType) {
        this.citationType = citationType;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }
}
