package pl.edu.sybeto.synat.portal.web.user.authorship;

public class SuggestionResponse {
}
