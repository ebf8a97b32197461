// Stand-in for JForum 2, which no registry serves: topics of a forum, sorted and paged for display, and the forum's counters after a post.
package net.jforum.view.forum.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import net.jforum.dao.DataAccessDriver;
import net.jforum.dao.ForumDAO;
import net.jforum.dao.TopicDAO;
import net.jforum.entities.Forum;
import net.jforum.entities.Topic;
import net.jforum.repository.ForumRepository;
import net.jforum.repository.TopicRepository;

/**
 * Reads a forum's topics from TopicRepository, sorts the list getTopics returns by title (ignoring
 * case) or by last-post date (a missing date counts as the epoch), then cuts a page. The start is
 * clamped to the list, and a negative count means the rest of the list. updateBoardStatus writes
 * the topic and the forum's last post before refreshing the cache.
 */
public class TopicsCommon {

	private TopicsCommon() {
	}

	public static boolean isTopicAccessible(int forumId) {
		Forum forum = ForumRepository.getForum(forumId);
		return forum != null && ForumRepository.isCategoryAccessible(forum.getCategoryId())
				&& ForumRepository.isForumAccessible(forumId);
	}

	public static List<Topic> topicsByForumWithSortingBySubject(int forumId, int start, int count, boolean ascending) {
		return page(forumId, start, count, ascending, new Comparator<Topic>() {
			public int compare(Topic a, Topic b) {
				return String.valueOf(a.getTitle()).compareToIgnoreCase(String.valueOf(b.getTitle()));
			}
		});
	}

	public static List<Topic> topicsByForumWithSortingByLastPostDate(int forumId, int start, int count, boolean ascending) {
		return page(forumId, start, count, ascending, new Comparator<Topic>() {
			public int compare(Topic a, Topic b) {
				return lastPost(a).compareTo(lastPost(b));
			}
		});
	}

	/** Topics with no reply yet show their first post as the last one. */
	public static List<Topic> prepareTopics(List<Topic> topics) {
		List<Topic> result = new ArrayList<Topic>();
		for (Topic topic : topics) {
			if (topic.getLastPostBy() == null) {
				topic.setLastPostBy(topic.getPostedBy());
				topic.setLastPostDate(topic.getTime());
			}
			result.add(topic);
		}
		return result;
	}

	public static void updateBoardStatus(Topic topic, int lastPostId, boolean isNew, TopicDAO topicDao, ForumDAO forumDao) {
		topic.setLastPostId(lastPostId);
		topicDao.update(topic);
		forumDao.setLastPost(topic.getForumId(), lastPostId);
		if (isNew) {
			// a new topic: the forum's cached list is read again with it
			TopicRepository.clearCache(topic.getForumId());
		}
		TopicRepository.updateTopic(topic);
	}

	public static void deleteTopic(int topicId, int forumId, boolean fromModeration) {
		TopicDAO topicDao = DataAccessDriver.getInstance().newTopicDAO();
		topicDao.delete(topicDao.selectById(topicId), fromModeration);
		TopicRepository.clearCache(forumId);
		ForumRepository.reloadForum(forumId);
	}

	private static List<Topic> page(int forumId, int start, int count, boolean ascending, Comparator<Topic> order) {
		List<Topic> topics = TopicRepository.getTopics(forumId);
		Collections.sort(topics, ascending ? order : Collections.reverseOrder(order));
		int from = Math.min(Math.max(start, 0), topics.size());
		return new ArrayList<Topic>(topics.subList(from, count < 0 ? topics.size() : Math.min(from + count, topics.size())));
	}

	private static Date lastPost(Topic topic) {
		Date date = topic.getLastPostDate() != null ? topic.getLastPostDate() : topic.getTime();
		return date != null ? date : new Date(0);
	}
}
