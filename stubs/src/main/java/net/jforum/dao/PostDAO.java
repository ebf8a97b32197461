// Stand-in for JForum 2, which no registry serves: keeps the posts.
package net.jforum.dao;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.jforum.entities.Post;

public class PostDAO extends MemoryDAO {

	private final Map<Integer, Post> posts = new LinkedHashMap<Integer, Post>();
	private int lastId;

	public synchronized int addNew(Post post) {
		post.setId(++lastId);
		posts.put(lastId, copy(post, new Post()));
		return lastId;
	}

	/** The post, or a post with id 0 when there is none. */
	public synchronized Post selectById(int postId) {
		Post post = copy(posts.get(postId), new Post());
		return post == null ? new Post() : post;
	}

	public synchronized void delete(Post post) {
		posts.remove(post.getId());
	}

	/** The posts of the topic, oldest first. */
	public synchronized List<Post> selectAllByTopic(int topicId) {
		List<Post> result = new ArrayList<Post>();
		for (Post post : posts.values()) {
			if (post.getTopicId() == topicId) {
				result.add(copy(post, new Post()));
			}
		}
		return result;
	}
}
