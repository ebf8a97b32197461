package pl.edu.sybeto.synat.portal.renderers.impl.books;

public class BooksLinkedResourcesRenderer {
}
