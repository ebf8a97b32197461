package pl.edu.sybeto.synat.portal.web.discussions;

public class DiscussionNewThreadForm {
}
