package pl.edu.sybeto.synat.logic.services.discussion.impl;

import net.jforum.dao.DataAccessDriver;
import net.jforum.dao.ForumDAO;
import net.jforum.entities.ModeratorInfo;
import net.jforum.entities.UserId;
import net.jforum.util.preferences.SystemGlobals;

import org.apache.commons.lang.StringUtils;

/**
 * The user utils class.
 * Contains support methods for getting data about user.
 * 
 *
 */
public class UserUtils {

    /**
     * Private constructor.
     */
    private UserUtils() {
    }
    
    /**
     * Recognizes if user is logged.
     * 
     * @param userId
     * @return
     */
    public static boolean isLogged(String userId) {
        // Null, empty and whitespace-only ids all count as not logged in.
        return !StringUtils.isBlank(userId);
    }

    /**
     * Recognizes if user is forum moderator.
     * 
     * @param userId
     * @param forumId
     * @return
     */
    public static boolean isModerator(String userId, int forumId) {
        ForumDAO forumDao = DataAccessDriver.getInstance().newForumDAO();
        
        // Returns on the first match. A forum with no moderators gives false, and userId must not
        // be null while the list is non-empty.
        for (ModeratorInfo moderator : forumDao.getModeratorList(forumId)) {
            if (userId.equals(moderator.getId())) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * Converts from string user id to JForum specific id class.
     * 
     * @param userId
     * @return
     */
    public static UserId convertToJForumId(String userId) {
        // Blank ids map to the anonymous user id from the JForum configuration, so the result
        // always wraps some id.
        if (StringUtils.isBlank(userId)) {
            return new UserId(SystemGlobals.getValue("anonymous.userId"));
        } else {
            return new UserId(userId);
        }
    }
    
    /**
     * Converts from JForum specific id class to string user id.
     * 
     * @param userId
     * @return
     */
    public static String convertFromJForumId(UserId userId) {
        return userId.get();
    }
}
