/*
 * Auditable record of a requested change to an IP range: its type (add, delete or modify), its
 * status, the old and new range bounds as strings, a comment and the IP version. A new instance
 * starts with status NEW and every other field null. The setters store values as given, so nothing
 * here ties which range fields are filled to the chosen type.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import pl.edu.sybeto.synat.api.services.model.general.base.AuditableBeanBase;

public class IpModification extends AuditableBeanBase<IpModification> {

    private static final long serialVersionUID = -3491950285345683438L;

    private IpModificationType type;

    /**
     * Starts as NEW; the other values are CONFIRMED and CANCELLED, and the setter also accepts
     * null.
     */
    private IpModificationStatus status = IpModificationStatus.NEW;

    private String oldIpFrom;
    private String oldIpTo;

    private String newIpFrom;
    private String newIpTo;

    private String comment;

    private IpVersion ipVersion;

    public IpModificationType getType() {
        return type;
    }

    public void setType(IpModificationType type) {
        this.type = type;
    }

    public IpModificationStatus getStatus() {
        return status;
    }

    public void setStatus(IpModificationStatus status) {
        this.status = status;
    }

    public String getOldIpFrom() {
        return oldIpFrom;
    }

    public void setOldIpFrom(String oldIpFrom) {
        this.oldIpFrom = oldIpFrom;
    }

    public String getOldIpTo() {
        return oldIpTo;
    }

    public void setOldIpTo(String oldIpTo) {
        this.oldIpTo = oldIpTo;
    }

    public String getNewIpFrom() {
        return newIpFrom;
    }

    public void setNewIpFrom(String newIpFrom) {
        this.newIpFrom = newIpFrom;
    }

    public String getNewIpTo() {
        return newIpTo;
    }

    public void setNewIpTo(String newIpTo) {
        this.newIpTo = newIpTo;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setIpVersion(IpVersion ipVersion) {
        this.ipVersion = ipVersion;
    }

    public IpVersion getIpVersion() {
        return ipVersion;
    }
}
