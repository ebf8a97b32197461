package pl.edu.sybeto.synat.portal.web.discussions.converters;

public class DiscussionConvertersUtils {
}
