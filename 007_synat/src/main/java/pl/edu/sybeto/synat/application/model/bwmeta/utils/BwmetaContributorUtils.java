package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YName;

/**
 * Ids of an element's contributors: the number of a contributor within its element (its
 * contributor id), the identity of the platform user it is (if any), and the id of the person it
 * stands for, made from the contributor number and the element id ("0@bwmeta1.element.x"), as the person directory
 * and the authorship suggestions decode it.
 */
public final class BwmetaContributorUtils {

    /** The name under which a contributor's number is kept as an attribute of the contributor. */
    public static final String CONTRIBUTOR_ID_ATT = "contributorId";

    private static final String SEPARATOR = "@";

    private BwmetaContributorUtils() {
    }

    /**
     * @return the contributor's number within its element, or null when it has none
     */
    public static Integer getContributorId(YContributor contributor) {
        String id = contributor.getContributorId();
        // Surrounding spaces are ignored, so " 12 " gives 12. Null, empty or non-digit values such
        // as "a1" give null.
        return id == null || !id.trim().matches("\\d+") ? null : Integer.valueOf(id.trim());
    }

    public static void setContributorId(YContributor contributor, int contributorId) {
        contributor.setContributorId(String.valueOf(contributorId));
    }

    /**
     * @return the identity of the platform user the contributor is, or null when it has none or
     *         there is no contributor (a contributor new to the element)
     */
    public static String getContributorIdentity(YContributor contributor) {
        // A null contributor gives null here, while the setters need a contributor.
        return contributor == null ? null : contributor.getIdentity();
    }

    public static void setContributorIdentity(YContributor contributor, String identity) {
        contributor.setIdentity(identity);
    }

    /**
     * @return the contributor of the element with that number, or null
     */
    public static YContributor getContributorById(Integer contributorId, YElement element) {
        if (contributorId == null) {
            return null;
        }
        for (YContributor contributor : element.getContributors()) {
            // Contributors without a number never match, and the first match is returned.
            if (contributorId.equals(getContributorId(contributor))) {
                return contributor;
            }
        }
        return null;
    }

    /**
     * The id of the person a contributor stands for: the contributor number (the contributor's name when it has no
     * number), "@" and the element id, e.g. "0@bwmeta1.element.X", as the portal's contribution pages read it
     * (PersonDataYModelTransformer.decodeID).
     */
    public static String buildContributorId(String documentId, YContributor contributor) {
        Integer number = getContributorId(contributor);
        if (number != null) {
            return buildContributorId(documentId, number);
        }
        YName name = contributor.getOneName();
        // Without a number, the name text stands in for it, or "" when there is no name, giving
        // "@" plus the element id.
        return (name == null ? "" : name.getText()) + SEPARATOR + documentId;
    }

    public static String buildContributorId(String documentId, Integer contributorId) {
        return contributorId + SEPARATOR + documentId;
    }

}
