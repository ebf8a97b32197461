package pl.edu.sybeto.synat.portal.web.discussions.converters;

/**
 * Helpers shared by the converters of discussion data to their forms.
 */
public class DiscussionConvertersUtils {
}
