/*
 * Extends a news item with the organisation, organisation employee and organisation group it is
 * linked to, so one object can carry a news record and its related entities. The three references
 * start null and are set independently, and nothing checks that they agree with each other.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public class NewsQueryResult extends News {

    private static final long serialVersionUID = 4325303761129986856L;

    private Organisation organisation;
    private OrganisationEmployee organisationEmployee;
    private OrganisationGroup organisationGroup;
    
    public Organisation getOrganisation() {
        return organisation;
    }

    public void setOrganisation(Organisation organisation) {
        this.organisation = organisation;
    }

    public void setOrganisationEmployee(OrganisationEmployee organisationEmployee) {
        this.organisationEmployee = organisationEmployee;
    }

    public OrganisationEmployee getOrganisationEmployee() {
        return organisationEmployee;
    }

    public void setOrganisationGroup(OrganisationGroup organisationGroup) {
        this.organisationGroup = organisationGroup;
    }

    public OrganisationGroup getOrganisationGroup() {
        return organisationGroup;
    }
}
