package pl.edu.sybeto.synat.logic.services.discussion.impl;

import net.jforum.dao.DataAccessDriver;
import net.jforum.entities.Topic;

/**
 * Reading JForum topics for the discussion service.
 */
final class TopicHelper {

    /**
     * Holds static lookups only, so it is never instantiated.
     */
    private TopicHelper() {
    }

    /**
     * The topic of that id, or null when there is none (JForum answers an empty topic of id 0).
     */
    static Topic selectById(int topicId) {
        Topic topic = DataAccessDriver.getInstance().newTopicDAO().selectById(topicId);
        // A missing topic and JForum's empty topic both come back as null, so callers test one
        // case.
        return topic == null || topic.getId() == 0 ? null : topic;
    }
}
