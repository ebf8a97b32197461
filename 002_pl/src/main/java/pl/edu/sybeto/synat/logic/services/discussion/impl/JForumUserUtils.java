package pl.edu.sybeto.synat.logic.services.discussion.impl;

import net.jforum.context.ForumSessionContext;
import net.jforum.context.ForumSessionContextHolder;
import net.jforum.dao.DataAccessDriver;
import net.jforum.dao.UserDAO;
import net.jforum.entities.User;
import net.jforum.entities.UserId;

/**
 * JForum user utilities
 *
 */
public class JForumUserUtils {

    /**
     * This class holds static helpers only. The constructor is protected, so subclasses can still
     * be created.
     */
    protected JForumUserUtils() {
    }

    /**
     * Initialize user
     *
     * Ensures that user is present in JForum system and can use services
     * (it fills session context and insert dummy user if needed)
     *
     * @param userId
     *            user ID to check and potentially to replicate into JForum
     *            system
     */
    public static UserId initializeUser(String userId) {
        // The session context is filled before the user check, and both use the same converted id.
        UserId jUserId = UserUtils.convertToJForumId(userId);
        fillSessionContext(jUserId);
        createUnexistingUser(jUserId);
        return jUserId;
    }

    /**
     * Fill up session context of the service so that it knows who is logged
     *
     * @param userId
     *            id of the user
     */
    public static void fillSessionContext(UserId userId) {
        ForumSessionContext sessionContext = new ForumSessionContext();
        sessionContext.setUserId(userId);
        // Later JForum calls read the logged-in user from this holder.
        ForumSessionContextHolder.setContext(sessionContext);
    }

    /**
     * Inspects JForum DB and checks whether there is user, and if not - creates
     * new one.
     *
     * Method asserts that with given user id at least one dummy user is stored
     * in JForum database
     *
     * @param userId
     *            id of the user
     */
    public static void createUnexistingUser(UserId userId) {
        UserDAO userDao = DataAccessDriver.getInstance().newUserDAO();
        // check whether user exists
        User user = userDao.selectById(userId);
        // if not, create him
        if (user.getId() == null) {
            // A placeholder user is stored under the caller's id, so later JForum calls for that
            // id find a row.
            user.setId(userId);
            user.setUsername("DEFAULT");
            user.setEmail("DEFAULT@DEFAULT");
            user.setIcq("");
            user.setAim("");
            user.setMsnm("");
            user.setYim("");
            user.setFrom("");
            user.setOccupation("");
            user.setInterests("");
            user.setBiography("");
            user.setSignature("");
            user.setViewEmailEnabled(true);
            user.setViewOnlineEnabled(true);
            user.setNotifyPrivateMessagesEnabled(true);
            user.setNotifyOnMessagesEnabled(true);
            user.setAttachSignatureEnabled(true);
            user.setHtmlEnabled(true);
            user.setLang("");
            user.setBbCodeEnabled(true);
            user.setSmiliesEnabled(true);
            user.setNotifyAlways(true);
            user.setNotifyText(true);
            user.setWebSite("");
            user.setEmail("");
            user.setPassword("");
            user.setAvatar("");

            // addNewWithId keeps the given id instead of generating one, so the JForum user stays
            // mapped to the Synat id.
            userDao.addNewWithId(user);
        }
    }

}
