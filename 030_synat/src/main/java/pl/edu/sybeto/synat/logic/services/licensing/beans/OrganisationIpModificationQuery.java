/*
 * Query parameter object, typed with itself, that bundles criteria for IP modification lookups: an
 * IP string, a group id, a modification status and a modification type. Every field starts null
 * and is set on its own through its setter, so any combination of fields can be left unset.
 */
package pl.edu.sybeto.synat.logic.services.licensing.beans;

import pl.edu.sybeto.synat.api.services.common.Query;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationType;

public class OrganisationIpModificationQuery extends Query<OrganisationIpModificationQuery> {

    private static final long serialVersionUID = -2005064725503930240L;
    /**
     * Kept as a plain string, with no parsing or format check here.
     */
    private String ip;
    private Long groupId;
    private IpModificationStatus status;
    private IpModificationType type;

    public String getIp() {
        return this.ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public IpModificationStatus getStatus() {
        return this.status;
    }

    public void setStatus(IpModificationStatus status) {
        this.status = status;
    }

    public IpModificationType getType() {
        return this.type;
    }

    public void setType(IpModificationType type) {
        this.type = type;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Long getGroupId() {
        return groupId;
    }

}
