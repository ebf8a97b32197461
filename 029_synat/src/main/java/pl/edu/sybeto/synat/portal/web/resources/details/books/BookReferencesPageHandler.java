package pl.edu.sybeto.synat.portal.web.resources.details.books;

public class BookReferencesPageHandler {
}
