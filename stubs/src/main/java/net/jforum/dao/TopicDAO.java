// Stand-in for JForum 2, which no registry serves: keeps the topics, their counters and who has read them.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jforum.entities.Post;
import net.jforum.entities.Topic;
import net.jforum.entities.UserId;

public class TopicDAO extends MemoryDAO {

	private final Map<Integer, Topic> topics = new LinkedHashMap<Integer, Topic>();
	private final Set<String> read = new HashSet<String>();
	private int lastId;

	public synchronized int addNew(Topic topic) {
		topic.setId(++lastId);
		topics.put(lastId, copy(topic, new Topic()));
		return lastId;
	}

	/** The topic, or a topic with id 0 when there is none. */
	public synchronized Topic selectById(int topicId) {
		Topic topic = copy(topics.get(topicId), new Topic());
		return topic == null ? new Topic() : topic;
	}

	public synchronized void update(Topic topic) {
		if (topics.containsKey(topic.getId())) {
			topics.put(topic.getId(), copy(topic, new Topic()));
		}
	}

	public synchronized List<Topic> selectAllByForum(int forumId) {
		List<Topic> result = new ArrayList<Topic>();
		for (Topic topic : topics.values()) {
			if (topic.getForumId() == forumId) {
				result.add(copy(topic, new Topic()));
			}
		}
		return result;
	}

	public synchronized void updateReadStatus(int topicId, UserId userId, boolean isRead) {
		if (isRead) {
			read.add(topicId + "/" + userId);
		} else {
			read.remove(topicId + "/" + userId);
		}
	}

	public synchronized void incrementTotalViews(int topicId) {
		Topic topic = topics.get(topicId);
		if (topic != null) {
			topic.setTotalViews(topic.getTotalViews() + 1);
		}
	}

	public synchronized void decrementTotalReplies(int topicId) {
		Topic topic = topics.get(topicId);
		if (topic != null) {
			topic.setTotalReplies(topic.getTotalReplies() - 1);
		}
	}

	public synchronized void setFirstPostId(int topicId, int postId) {
		Topic topic = topics.get(topicId);
		if (topic != null) {
			topic.setFirstPostId(postId);
		}
	}

	public synchronized void setLastPostId(int topicId, int postId) {
		Topic topic = topics.get(topicId);
		if (topic != null) {
			topic.setLastPostId(postId);
		}
	}

	/** Deletes the topic and its posts. */
	public synchronized void delete(Topic topic, boolean fromModeration) {
		PostDAO postDao = DataAccessDriver.getInstance().newPostDAO();
		for (Post post : postDao.selectAllByTopic(topic.getId())) {
			postDao.delete(post);
		}
		topics.remove(topic.getId());
	}

	public synchronized void deleteByForum(int forumId) {
		for (Topic topic : selectAllByForum(forumId)) {
			delete(topic, false);
		}
	}

	public int getTotalPosts(int topicId) {
		return DataAccessDriver.getInstance().newPostDAO().selectAllByTopic(topicId).size();
	}

	/** The newest post of the topic, or -1. */
	public int getMaxPostId(int topicId) {
		int max = -1;
		for (Post post : DataAccessDriver.getInstance().newPostDAO().selectAllByTopic(topicId)) {
			max = Math.max(max, post.getId());
		}
		return max;
	}

	/** The oldest post of the topic, or -1. */
	public int getMinPostId(int topicId) {
		int min = Integer.MAX_VALUE;
		for (Post post : DataAccessDriver.getInstance().newPostDAO().selectAllByTopic(topicId)) {
			min = Math.min(min, post.getId());
		}
		return min == Integer.MAX_VALUE ? -1 : min;
	}
}
