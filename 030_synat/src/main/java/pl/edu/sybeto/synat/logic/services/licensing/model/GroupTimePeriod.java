/*
 * Named bean that ties an organisation group and an organisation to a time span given by dateFrom
 * and dateTo, plus a separate participation start date. All links and dates start null and are
 * stored as given. Nothing here checks that the dates are in order or that either reference is
 * set.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

import java.util.Date;

import pl.edu.sybeto.synat.logic.model.general.base.NamedBeanBase;

public class GroupTimePeriod extends NamedBeanBase<GroupTimePeriod> {

    private static final long serialVersionUID = 3496561393559590201L;

    private OrganisationGroup organisationGroup;
    
    private Organisation organisation;
    
    private Date dateFrom;
    
    private Date dateTo;

    private Date participationStartDate;
    
    
    public Date getDateFrom() {
        return dateFrom;
    }

    /**
     * Keeps the caller's Date reference, and Date is mutable, so later changes to that object also
     * change this period.
     */
    public void setDateFrom(Date since) {
        this.dateFrom = since;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date until) {
        this.dateTo = until;
    }

    public OrganisationGroup getOrganisationGroup() {
        return organisationGroup;
    }

    public void setOrganisationGroup(OrganisationGroup organisationGroup) {
        this.organisationGroup = organisationGroup;
    }

    public void setOrganisation(Organisation organisation) {
        this.organisation = organisation;
    }

    public Organisation getOrganisation() {
        return organisation;
    }

    public void setParticipationStartDate(Date participationStartDate) {
        this.participationStartDate = participationStartDate;
    }

    public Date getParticipationStartDate() {
        return participationStartDate;
    }
}
