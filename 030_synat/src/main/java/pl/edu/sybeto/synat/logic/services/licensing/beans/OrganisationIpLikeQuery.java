/*
 * Query parameter object, typed with itself, holding one IP pattern string as ipLike. The setter
 * takes it as ip and stores it unchanged.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;

public class OrganisationIpLikeQuery extends Query<OrganisationIpLikeQuery> {

    private static final long serialVersionUID = 7382457045678435892L;
    private String ipLike;

    public String getIpLike() {
        return this.ipLike;
    }

    public void setIpLike(String ip) {
        this.ipLike = ip;
    }
}
