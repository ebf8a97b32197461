package pl.edu.sybeto.synat.portal.web.discussions.forms;

import java.io.Serializable;

/**
 * View model of a post of a discussion thread, filled by the post converter.
 */
public class DiscussionPostForm implements Serializable {

	private static final long serialVersionUID = -4100617211286400522L;
}
