/*
 * Starts and stops an embedded JForum engine as part of the host service lifecycle. startup loads
 * the system globals from a classpath properties file, starts the cache engine and loads
 * translations, then startApplication loads the driver defaults and SQL queries, creates the login
 * authenticator and DAO implementation, hands the DataSource field to the DAOs and parses the
 * BBCode rules. setDataSource has to be called before startup, because the field's value at that
 * moment is what the DAOs receive. shutdown only stops the cache engine.
 */
package pl.edu.sybeto.synat.logic.services.discussion.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.sql.DataSource;

import net.jforum.ConfigLoader;
import net.jforum.dao.DataAccessDriver;
import net.jforum.exceptions.ForumStartupException;
import net.jforum.repository.BBCodeRepository;
import net.jforum.util.I18n;
import net.jforum.util.bbcode.BBCodeHandler;
import net.jforum.util.preferences.SystemGlobals;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.logic.services.discussion.exceptions.DiscussionServiceException;

/**
 * Helper class for starting/stopping JForum service.
 *
 */
public class JForumStarter implements ServiceLifecycleAware {


    protected Logger LOGGER = LoggerFactory.getLogger(getClass());

    private DataSource dataSource;

    protected void startApplication() {
        try {
            // Driver-specific defaults are loaded only when no connection driver is configured
            // yet, so a driver set explicitly in the properties is kept.
            if (SystemGlobals.getValue("database.connection.driver") == null) {
                SystemGlobals.loadAdditionalDefaults(SystemGlobals.getValue("database.driver.config"));
            }
            SystemGlobals.loadQueries(SystemGlobals.getValue("sql.queries.generic"));
            SystemGlobals.loadQueries(SystemGlobals.getValue("sql.queries.driver"));

            // The Quartz configuration file named in the globals is merged into the defaults like
            // any other additional defaults file.
            String quartzConfig = SystemGlobals.getValue("quartz.config");
            SystemGlobals.loadAdditionalDefaults(quartzConfig);

            // on startup staff
            ConfigLoader.createLoginAuthenticator();
            // This must run before injectDataSource, which asks DataAccessDriver.getInstance() for
            // the DAOs it configures.
            ConfigLoader.loadDaoImplementation();
            // inject data source
            injectDataSource();

            // force bbCode to load its repository
            BBCodeRepository.setBBCollection(new BBCodeHandler().parse());
        } catch (Exception e) {
            // Any failure in these steps is wrapped here, including the DiscussionServiceException
            // raised during data source injection.
            throw new ForumStartupException("Error while starting JForum", e);
        }

    }

    protected void injectDataSource() {
        // Reflection is used so that DAOs of unrelated types can all receive the data source
        // through a public setDataSource(DataSource) method.
        for (Object dao : new Object[] { DataAccessDriver.getInstance().newApiDAO(), DataAccessDriver.getInstance().newAttachmentDAO(),
                DataAccessDriver.getInstance().newBanlistDAO(), DataAccessDriver.getInstance().newBannerDAO(),
                DataAccessDriver.getInstance().newBookmarkDAO(), DataAccessDriver.getInstance().newCategoryDAO(),
                DataAccessDriver.getInstance().newConfigDAO(), DataAccessDriver.getInstance().newForumDAO(),
                DataAccessDriver.getInstance().newGroupDAO(), DataAccessDriver.getInstance().newGroupSecurityDAO(),
                DataAccessDriver.getInstance().newKarmaDAO(), DataAccessDriver.getInstance().newLuceneDAO(),
                DataAccessDriver.getInstance().newMailIntegrationDAO(), DataAccessDriver.getInstance().newModerationDAO(),
                DataAccessDriver.getInstance().newModerationLogDAO(), DataAccessDriver.getInstance().newPollDAO(),
                DataAccessDriver.getInstance().newPostDAO(), DataAccessDriver.getInstance().newPrivateMessageDAO(),
                DataAccessDriver.getInstance().newRankingDAO(), DataAccessDriver.getInstance().newSmilieDAO(),
                DataAccessDriver.getInstance().newSummaryDAO(), DataAccessDriver.getInstance().newTopicDAO(),
                DataAccessDriver.getInstance().newTreeGroupDAO(), DataAccessDriver.getInstance().newUserDAO(),
                DataAccessDriver.getInstance().newUserSessionDAO(), DataAccessDriver.getInstance().newForumJoinRequestsDAO(),
                DataAccessDriver.getInstance().newForumBanlistDAO() }) {
            // The first DAO without that method, or whose setter throws, ends the loop with a
            // DiscussionServiceException, and the DAOs after it are never configured.
            try {
                Method m = dao.getClass().getMethod("setDataSource", new Class[] { DataSource.class });
                m.invoke(dao, dataSource);
            } catch (SecurityException e) {
                throw new DiscussionServiceException(e);
            } catch (NoSuchMethodException e) {
                throw new DiscussionServiceException(e);
            } catch (IllegalArgumentException e) {
                throw new DiscussionServiceException(e);
            } catch (IllegalAccessException e) {
                throw new DiscussionServiceException(e);
            } catch (InvocationTargetException e) {
                throw new DiscussionServiceException(e);
            }
        }
    }


    /**
     * Set data source
     * @param dataSource datasource
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void startup() {
        // Globals must be loaded first, because startApplication reads every setting through
        // SystemGlobals.getValue.
        ConfigLoader.startSystemglobals(null, "/config/SystemGlobals.properties");
        ConfigLoader.startCacheEngine();
        I18n.load();
        // on startup staff
        startApplication();
    }

    @Override
    public void shutdown() {
        // Only the cache engine is stopped, and the globals and DAOs stay as they are.
        ConfigLoader.stopCacheEngine();
    }


}
