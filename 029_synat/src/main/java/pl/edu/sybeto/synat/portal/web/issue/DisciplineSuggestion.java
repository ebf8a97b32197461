package pl.edu.sybeto.synat.portal.web.issue;

public class DisciplineSuggestion {
}
