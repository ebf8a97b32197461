// Stand-in for JForum 2, which no registry serves: the posts of the topics in use, ready for display.
package net.jforum.repository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jforum.dao.DataAccessDriver;
import net.jforum.entities.Post;
import net.jforum.view.forum.common.PostCommon;

public class PostRepository {

	private static final Map<Integer, List<Post>> POSTS = new HashMap<Integer, List<Post>>();

	private PostRepository() {
	}

	public static synchronized List<Post> selectAllByTopic(int topicId) {
		if (!POSTS.containsKey(topicId)) {
			List<Post> posts = new ArrayList<Post>();
			for (Post post : DataAccessDriver.getInstance().newPostDAO().selectAllByTopic(topicId)) {
				posts.add(PostCommon.preparePostForDisplay(post));
			}
			POSTS.put(topicId, posts);
		}
		return new ArrayList<Post>(POSTS.get(topicId));
	}

	public static synchronized void append(int topicId, Post post) {
		if (POSTS.containsKey(topicId)) {
			POSTS.get(topicId).add(post);
		}
	}

	public static synchronized void remove(int topicId, Post post) {
		for (Iterator<Post> it = POSTS.containsKey(topicId) ? POSTS.get(topicId).iterator() : null; it != null && it.hasNext();) {
			if (it.next().getId() == post.getId()) {
				it.remove();
			}
		}
	}

	public static synchronized void clearCache(int topicId) {
		POSTS.remove(topicId);
	}
}
