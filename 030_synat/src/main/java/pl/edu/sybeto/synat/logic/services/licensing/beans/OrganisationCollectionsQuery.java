/*
 * Query parameter object, typed with itself as Query's type argument, that carries a single
 * organisation id for a collections query; a null id is stored as given.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

public class OrganisationCollectionsQuery extends Query<OrganisationCollectionsQuery> {

    private static final long serialVersionUID = 4458339653448556507L;
    private Long organisationId;

    public void setOrganisationId(Long organisationId) {
        this.organisationId = organisationId;
    }

    public Long getOrganisationId() {
        return organisationId;
    }

}
