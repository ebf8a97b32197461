// Stand-in for JForum 2, which no registry serves: the topics of the forums in use.
package net.jforum.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.jforum.dao.DataAccessDriver;
import net.jforum.entities.Topic;

public class TopicRepository {

	private static final Map<Integer, List<Topic>> TOPICS = new HashMap<Integer, List<Topic>>();

	private TopicRepository() {
	}

	public static synchronized List<Topic> getTopics(int forumId) {
		if (!TOPICS.containsKey(forumId)) {
			TOPICS.put(forumId, DataAccessDriver.getInstance().newTopicDAO().selectAllByForum(forumId));
		}
		return new ArrayList<Topic>(TOPICS.get(forumId));
	}

	public static synchronized boolean isTopicCached(Topic topic) {
		return indexOf(topic) >= 0;
	}

	public static synchronized void updateTopic(Topic topic) {
		int i = indexOf(topic);
		if (i >= 0) {
			TOPICS.get(topic.getForumId()).set(i, topic);
		}
	}

	public static synchronized void clearCache(int forumId) {
		TOPICS.remove(forumId);
	}

	public static synchronized void loadMostRecentTopics() {
		for (Integer forumId : new ArrayList<Integer>(TOPICS.keySet())) {
			TOPICS.put(forumId, DataAccessDriver.getInstance().newTopicDAO().selectAllByForum(forumId));
		}
	}

	/**
	 * This only reloads the cached per-forum lists, as loadMostRecentTopics does, unlike JForum,
	 * which keeps a separate list of the most viewed topics.
	 */
	public static void loadHottestTopics() {
		loadMostRecentTopics();
	}

	private static int indexOf(Topic topic) {
		List<Topic> topics = TOPICS.get(topic.getForumId());
		for (int i = 0; topics != null && i < topics.size(); i++) {
			if (topics.get(i).getId() == topic.getId()) {
				return i;
			}
		}
		return -1;
	}
}
