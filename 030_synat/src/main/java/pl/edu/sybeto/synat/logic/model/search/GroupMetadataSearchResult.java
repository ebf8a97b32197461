package pl.edu.sybeto.synat.logic.model.search;

import java.util.Set;

import pl.edu.sybeto.synat.logic.model.general.BriefDataFactory;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;

/**
 * Object extension for index group result.
 * 
 */
public class GroupMetadataSearchResult extends ResourceMetadataSearchResult {
    private Set<String> members;
    private PersonData administrator;
    /**
     * Stored separately from members and never derived from it, so the two can disagree.
     */
    private int membersCount;
    private int discussionsCount;

    @Override
    public BriefElementData asBriefData() {
        // Only id, name and description carry over, as raw values without highlighting; a missing
        // field passes null. Members, administrator and counts are left out.
        DiscussionGroup group = new BriefDataFactory().createGroupData(
                getId() == null ? null : getId().getRawData(),
                getName() == null ? null : getName().getRawData(),
                getDescription() == null ? null : getDescription().getRawData());
        return group;
    }

    /**
     * @return the members
     */
    public Set<String> getMembers() {
        return members;
    }

    /**
     * @param members
     *            the members to set
     */
    public void setMembers(Set<String> members) {
        this.members = members;
    }

    /**
     * @return the administrator
     */
    public PersonData getAdministrator() {
        return administrator;
    }

    /**
     * @param administrator
     *            the administrator to set
     */
    public void setAdministrator(PersonData administrator) {
        this.administrator = administrator;
    }

    /**
     * @return the membersCount
     */
    public int getMembersCount() {
        return membersCount;
    }

    /**
     * @param membersCount
     *            the membersCount to set
     */
    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    /**
     * @return the discussionsCount
     */
    public int getDiscussionsCount() {
        return discussionsCount;
    }

    /**
     * @param discussionsCount
     *            the discussionsCount to set
     */
    public void setDiscussionsCount(int discussionsCount) {
        this.discussionsCount = discussionsCount;
    }
}
