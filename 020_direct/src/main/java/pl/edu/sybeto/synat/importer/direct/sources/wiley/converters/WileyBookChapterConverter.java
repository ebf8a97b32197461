package pl.edu.sybeto.synat.importer.direct.sources.wiley.converters;

import pl.edu.sybeto.synat.importer.direct.sources.wiley.WileyComponentConstants;

/**
 * Makes the element of a chapter of a Wiley book.
 */
public class WileyBookChapterConverter extends WileyComponentConverter {

    public WileyBookChapterConverter() {
        // Chapters sit under their book: the book level becomes the ancestor and the chapter level
        // the current element.
        super(WileyComponentConstants.BOOK_CHAPTER, "bwmeta1.hierarchy-class.hierarchy_Book",
                "bwmeta1.level.hierarchy_Book_Book", "bwmeta1.level.hierarchy_Book_Chapter");
    }
}
