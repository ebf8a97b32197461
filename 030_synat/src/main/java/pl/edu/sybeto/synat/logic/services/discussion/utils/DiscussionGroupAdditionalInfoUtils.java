package pl.edu.sybeto.synat.logic.services.discussion.utils;

import pl.edu.sybeto.synat.application.commons.SortOrder;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfo;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupAdditionalInfoType;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThreadSortField;

/**
 * Utilities class for discussion group additional informations.
 *
 */
public class DiscussionGroupAdditionalInfoUtils {

	/**
	 * This class isn't intended to be instantiated. 
	 */
	private DiscussionGroupAdditionalInfoUtils() {}
			
    /**
     * Returns int value corresponding to requested type and argument
     * or negative value otherwise.
     * @param type additional info type
     * @param argumentNumber the argument number corresponding to requested parameter
     * @param additionalInfoSet additional info set
     * @return int value representing requested parameter for given additional info type
	 */
	private static int returnIntValue(DiscussionGroupAdditionalInfoType type,
			                           int argumentNumber,
									   DiscussionGroupAdditionalInfo... additionalInfoSet) {
        // The first entry with the matching type wins; later entries of the same type are ignored.
        // A null array here throws.
        for(DiscussionGroupAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == type) {
                try {
			        // Arguments follow the layout [start, count, sort field, direction]; for
			        // example index 1 on [0, 20, SUBJECT, ASCENDING] gives 20.
			        return (Integer) additionalInfo.getArguments()[argumentNumber];
				} catch (ClassCastException cce) {
                    // A non-Integer argument yields -1, the same signal as "not given". A null
                    // argument is cast without error and then fails on unboxing.
                    return -1;
                } catch (IndexOutOfBoundsException ioobe) {
                    // An argument list too short for the index also yields -1.
                    return -1;
				}
		    }
		}
        // -1 when no entry of the requested type is present.
        return -1;
	}
	
	private static boolean additionalInfoPresent(DiscussionGroupAdditionalInfoType type,
			                                     DiscussionGroupAdditionalInfo... additionalInfoSet) {
        // True as soon as one entry of the type exists; its arguments are not checked here.
        for(DiscussionGroupAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == type) {
                return true;
		    }
		}
        return false;
	}
	
	/**
	 * Checks if additional info set is of {@link DiscussionGroupAdditionalInfoType#THREADS THREADS} type.
	 * @return true if additional info set is of {@code THREADS} type, false otherwise
	 */
	public static boolean attachThreads(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.THREADS, additionalInfoSet);
	}
	
	/**
	 * Return int value corresponding to {@code start} argument
	 * for {@link DiscussionGroupAdditionalInfoType#THREADS THREADS} type or negative value otherwise.
	 * @param additionalInfoSet additional info set
	 * @return int value representing {@code start} argument or negative value
	 */
	public static int getThreadsStart(DiscussionGroupAdditionalInfo... additionalInfoSet) {
		return returnIntValue(DiscussionGroupAdditionalInfoType.THREADS, 0,
				              additionalInfoSet);
	}
	
	/**
	 * Return int value corresponding to {@code count} argument
	 * for {@link DiscussionGroupAdditionalInfoType#THREADS THREADS} type or negative value otherwise.
	 * @param additionalInfoSet additional info set
	 * @return int value representing {@code count} argument or negative value
	 */
	public static int getThreadsCount(DiscussionGroupAdditionalInfo... additionalInfoSet) {
		return returnIntValue(DiscussionGroupAdditionalInfoType.THREADS, 1,
				              additionalInfoSet);
	}

    /**
     * Return value representing {@code direction} argument
     * for {@link DiscussionGroupAdditionalInfoType#THREADS THREADS} type or neutral value {@code ASCENDING} otherwise.
     * @param additionalInfoSet additional info set
     * @return value representing {@code direction} argument
     */
    public static SortOrder.Direction getThreadsSortDirection(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        // Direction is read from index 3 of the first THREADS entry.
        for(DiscussionGroupAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == DiscussionGroupAdditionalInfoType.THREADS) {
                try {
                    return (SortOrder.Direction) additionalInfo.getArguments()[3];
                } catch (ClassCastException cce) {
                    // A wrongly typed or missing direction falls back to ASCENDING instead of
                    // failing.
                    return SortOrder.Direction.ASCENDING;
                } catch (IndexOutOfBoundsException ioobe) {
                    return SortOrder.Direction.ASCENDING;
                }
            }
        }
        return SortOrder.Direction.ASCENDING;
    }

    /**
     * Return value representing {@code sortBy} argument
     * for {@link DiscussionGroupAdditionalInfoType#THREADS THREADS} type or neutral value {@code SUBJECT} otherwise.
     * @param additionalInfoSet additional info set
     * @return value representing {@code sortBy} argument
     */
    public static DiscussionThreadSortField getThreadsSortField(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        // Sort field is read from index 2 of the first THREADS entry.
        for(DiscussionGroupAdditionalInfo additionalInfo : additionalInfoSet) {
            if(additionalInfo.getType() == DiscussionGroupAdditionalInfoType.THREADS) {
                try {
                    return (DiscussionThreadSortField) additionalInfo.getArguments()[2];
                } catch (ClassCastException cce) {
                    // A wrongly typed or missing sort field falls back to SUBJECT.
                    return DiscussionThreadSortField.SUBJECT;
                } catch (IndexOutOfBoundsException ioobe) {
                    return DiscussionThreadSortField.SUBJECT;
                }
            }
        }
        return DiscussionThreadSortField.SUBJECT;
    }

    /**
     * Checks if additional info set is of {@link DiscussionGroupAdditionalInfoType#DETAILED_INFO DETAILED_INFO} type.
     * @return true if additional info set is of {@code DETAILED_INFO} type, false otherwise
     */
    public static boolean attachGroupDetailedInfo(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.DETAILED_INFO, additionalInfoSet);
    }

    public static boolean attachMembers(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.MEMBERS, additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code start} argument
     * for {@link DiscussionGroupAdditionalInfoType#MEMBERS MEMBERS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code start} argument or negative value
     */
    public static int getMembersStart(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MEMBERS, 0,
                              additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code count} argument
     * for {@link DiscussionGroupAdditionalInfoType#MEMBERS MEMBERS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code count} argument or negative value
     */
    public static int getMembersCount(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MEMBERS, 1,
                              additionalInfoSet);
    }

    public static boolean attachModerators(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.MODERATORS, additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code start} argument
     * for {@link DiscussionGroupAdditionalInfoType#MODERATORS MODERATORS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code start} argument or negative value
     */
    public static int getModeratorsStart(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MODERATORS, 0,
                              additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code count} argument
     * for {@link DiscussionGroupAdditionalInfoType#MODERATORS MODERATORS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code count} argument or negative value
     */
    public static int getModeratorsCount(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MODERATORS, 1,
                              additionalInfoSet);
    }
    
    /**
     * Attach pagable members.
     *
     * @param additionalInfoSet the additional info set
     * @return true, if successful
     */
    public static boolean attachPagableMembers(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.PAGABLE_MEMBERS, additionalInfoSet);
    }
    
    /**
     * Gets the pagable members start.
     *
     * @param additionalInfoSet the additional info set
     * @return the pagable members start
     */
    public static int getPagableMembersStart(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.PAGABLE_MEMBERS, 0,
                              additionalInfoSet);
    }
    
    /**
     * Gets the pagable members count.
     *
     * @param additionalInfoSet the additional info set
     * @return the pagable members count
     */
    public static int getPagableMembersCount(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.PAGABLE_MEMBERS, 1,
                              additionalInfoSet);
    }
    
    public static boolean attachMembershipRequests(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return additionalInfoPresent(DiscussionGroupAdditionalInfoType.MEMBERSHIP_REQUESTS, additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code start} argument
     * for {@link DiscussionGroupAdditionalInfoType#MEMBERSHIP_REQUESTS MEMBERSHIP_REQUESTS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code start} argument or negative value
     */
    public static int getMembershipRequestsStart(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MEMBERSHIP_REQUESTS, 0,
                              additionalInfoSet);
    }
    
    /**
     * Return int value corresponding to {@code count} argument
     * for {@link DiscussionGroupAdditionalInfoType#MEMBERSHIP_REQUESTS MEMBERSHIP_REQUESTS} type or negative value otherwise.
     * @param additionalInfoSet additional info set
     * @return int value representing {@code count} argument or negative value
     */
    public static int getMembershipRequestsCount(DiscussionGroupAdditionalInfo... additionalInfoSet) {
        return returnIntValue(DiscussionGroupAdditionalInfoType.MEMBERSHIP_REQUESTS, 1,
                              additionalInfoSet);
    }
    
}
