// Stand-in for JForum 2, which no registry serves: posts for display: text escaped unless HTML is on, BBCode made HTML; a page of a topic's
// posts, without those awaiting moderation.
package net.jforum.view.forum.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.springframework.beans.BeanUtils;

import net.jforum.dao.PostDAO;
import net.jforum.entities.Post;
import net.jforum.entities.UserId;
import net.jforum.repository.BBCodeRepository;
import net.jforum.repository.PostRepository;

public class PostCommon {

	private PostCommon() {
	}

	public static Post preparePostForDisplay(Post post) {
		String text = post.getText() == null ? "" : post.getText();
		if (!post.isHtmlEnabled()) {
			text = StringEscapeUtils.escapeHtml(text);
		}
		if (post.isBbCodeEnabled()) {
			text = BBCodeRepository.getBBCollection().toHtml(text);
		}
		post.setText(text);
		return post;
	}

	/** Posts of the topic, from start, at most count of them (all when count is negative). */
	public static List<Post> topicPosts(PostDAO postDao, boolean canEdit, UserId userId, int topicId, int start, int count,
			boolean ascending) {
		List<Post> posts = new ArrayList<Post>();
		for (Post cached : PostRepository.selectAllByTopic(topicId)) {
			if (!cached.isModerationNeeded()) {
				Post post = new Post();
				BeanUtils.copyProperties(cached, post);
				post.setCanEdit(canEdit || (userId != null && userId.equals(post.getUserId())));
				posts.add(post);
			}
		}
		if (!ascending) {
			Collections.reverse(posts);
		}
		int from = Math.min(Math.max(start, 0), posts.size());
		return new ArrayList<Post>(posts.subList(from, count < 0 ? posts.size() : Math.min(from + count, posts.size())));
	}
}
