package pl.edu.sybeto.synat.portal.web.discussions.forms;

public class DiscussionPostForm {
}
