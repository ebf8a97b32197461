/*
 * Snapshot of a user profile for the contact list. The constructor copies the id, location,
 * institution and active flag and derives a display name and a sort key. Instances order by that
 * key alone.
 */
package pl.edu.sybeto.synat.portal.services.user;

import pl.edu.sybeto.ceon.tools.trans.DiacriticsRemover;
import pl.edu.sybeto.synat.logic.model.user.CoverableValue;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.model.user.UserProfileUtils;

/**
 * Class represents user in contact list functionality.
 */
public class UserContactData implements Comparable<UserContactData> {

    private final String id;

    private final String fullname;

    /**
     * Key used by compareTo. It is built from UserProfileUtils.createNameForSorting and passed
     * through DiacriticsRemover.alphaSortable with true, so the order follows this key rather than
     * fullname.
     */
    private final String sortName;

    private final CoverableValue<String> location;

    private final CoverableValue<String> institution;

    private final boolean active;

    /**
     * All fields are final and fixed here, and the profile itself is not kept. Later changes to
     * the profile's name or active flag are therefore not reflected in this object.
     */
    public UserContactData(UserProfile profile) {
        this.id = profile.getId();
        this.fullname = UserProfileUtils.createFullName(profile);
        this.sortName = DiacriticsRemover.alphaSortable(UserProfileUtils.createNameForSorting(profile), true);
        this.location = profile.getLocation();
        this.institution = profile.getInstitution();
        this.active = profile.isActive();
    }

    public String getId() {
        return id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getSortName() {
        return sortName;
    }

    public CoverableValue<String> getLocation() {
        return location;
    }

    public CoverableValue<String> getInstitution() {
        return institution;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Two different users whose sort keys are equal compare as 0, so a sorted set would keep only
     * one of them.
     */
    @Override public int compareTo(UserContactData o) {
        return sortName.compareTo(o.getSortName());
    }

}
