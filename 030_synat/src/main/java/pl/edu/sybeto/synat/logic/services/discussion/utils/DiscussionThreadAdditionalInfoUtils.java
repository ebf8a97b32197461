package pl.edu.sybeto.synat.logic.services.discussion.utils;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionPostSortField;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadAdditionalInfoType;

/**
 * Utilities class for discussion thread additional informations.
 *
 */
public class DiscussionThreadAdditionalInfoUtils {

	/**
	 * This class isn't intended to be instantiated. 
	 */
	private DiscussionThreadAdditionalInfoUtils() {}
			
    /**
     * This method returns int value corresponding to requested type and argument
     * or negative value otherwise.
     * @param type additional info type
     * @param argumentNumber the argument number corresponding to requested parameter
     * @param additionalInfoSet additional info set
     * @return int value representing requested parameter for given additional info type
	 */
	private static int returnIntValue(DiscussionThreadAdditionalInfoType type,
			                           int argumentNumber,
									   DiscussionThreadAdditionalInfo... additionalInfoSet) {
        // Unlike the group variant, nothing is caught here: a non-Integer argument throws
        // ClassCastException and a short argument list throws ArrayIndexOutOfBoundsException to
        // the caller.
        for(DiscussionThreadAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == type) {
				// Index 0 is start and 1 is count; for example [10, 25, POST_DATE, DESCENDING]
				// gives 10 for start.
				return (Integer) additionalInfo.getArguments()[argumentNumber];
		    }
		}
        // -1 only when no POSTS entry is present.
        return -1;
	}
	
	private static boolean additionalInfoPresent(DiscussionThreadAdditionalInfoType type,
			                                     DiscussionThreadAdditionalInfo... additionalInfoSet) {
		for(DiscussionThreadAdditionalInfo additionalInfo : additionalInfoSet) {
			if(additionalInfo.getType() == type) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks if additional info set is of {@link DiscussionThreadAdditionalInfoType#DETAILED_INFO DETAILED_INFO} type.
	 */
	public static boolean attachDetailedInfo(DiscussionThreadAdditionalInfo... additionalInfoSet) {
		return additionalInfoPresent(DiscussionThreadAdditionalInfoType.DETAILED_INFO, additionalInfoSet);
	}
	
	/**
	 * Checks if additional info set is of {@link DiscussionThreadAdditionalInfoType#PARENT_DISCUSSION_GROUP
	 * PARENT_DISCUSSION_GROUP} type.
	 */
	public static boolean attachDiscussionGroup(DiscussionThreadAdditionalInfo... additionalInfoSet) {
		return additionalInfoPresent(DiscussionThreadAdditionalInfoType.PARENT_DISCUSSION_GROUP, additionalInfoSet);
	}

	/**
	 * Checks if additional info set is of {@link DiscussionThreadAdditionalInfoType#POSTS POSTS} type.
	 */
	public static boolean attachPosts(DiscussionThreadAdditionalInfo... additionalInfoSet) {
		return additionalInfoPresent(DiscussionThreadAdditionalInfoType.POSTS, additionalInfoSet);
	}
	
	/**
	 * Return int value corresponding to {@code start} argument
	 * for {@link DiscussionThreadAdditionalInfoType#POSTS POSTS} type or negative value otherwise.
	 * @param additionalInfoSet additional info set
	 * @return int value representing {@code start} argument or negative value
	 */
	public static int getPostStart(DiscussionThreadAdditionalInfo... additionalInfoSet) {
		return returnIntValue(DiscussionThreadAdditionalInfoType.POSTS, 0,
				              additionalInfoSet);
	}
	
	/**
	 * Return int value corresponding to {@code count} argument
	 * for {@link DiscussionThreadAdditionalInfoType#POSTS POSTS} type or negative value otherwise.
	 * @param additionalInfoSet additional info set
	 * @return int value representing {@code count} argument or negative value
	 */
	public static int getPostCount(DiscussionThreadAdditionalInfo... additionalInfoSet) {
		return returnIntValue(DiscussionThreadAdditionalInfoType.POSTS, 1,
				              additionalInfoSet);
	}

    /**
     * This method returns the sort field argument of the {@code POSTS} additional info
     * or {@code POST_DATE} otherwise.
     * @param additionalInfoSet additional info set
     * @return sort field value for the {@code POSTS} additional info type
     */
    public static DiscussionPostSortField getSortField(DiscussionThreadAdditionalInfo... additionalInfoSet) {
        // The first POSTS entry decides; index 2 must hold a DiscussionPostSortField or the cast
        // throws.
        for(DiscussionThreadAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == DiscussionThreadAdditionalInfoType.POSTS) {
                // A POSTS entry with fewer than three arguments throws here instead of using the
                // default.
                return (DiscussionPostSortField) additionalInfo.getArguments()[2];
            }
        }
        // POST_DATE is used only when no POSTS entry exists at all.
        return DiscussionPostSortField.POST_DATE;
    }

    /**
     * This method returns the sort direction argument of the {@code POSTS} additional info
     * or {@code ASCENDING} otherwise.
     * @param additionalInfoSet additional info set
     * @return direction value for the {@code POSTS} additional info type
     */
    public static SortOrder.Direction getSortDirection(DiscussionThreadAdditionalInfo... additionalInfoSet) {
        for(DiscussionThreadAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == DiscussionThreadAdditionalInfoType.POSTS) {
                // Index 3 must hold a direction; a shorter argument list throws rather than
                // falling back to ASCENDING.
                return (SortOrder.Direction) additionalInfo.getArguments()[3];
            }
        }
        return SortOrder.Direction.ASCENDING;
    }
}
