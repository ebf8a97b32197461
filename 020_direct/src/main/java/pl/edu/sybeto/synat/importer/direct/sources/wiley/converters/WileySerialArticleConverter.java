/*
 * Fixes the base converter to the serial article type: the element takes the journal hierarchy's
 * article level, and its product meta becomes the journal-level ancestor.
 */
package pl.edu.sybeto.synat.importer.direct.sources.wiley.converters;

import pl.edu.sybeto.synat.importer.direct.sources.wiley.WileyComponentConstants;

/**
 * Makes the element of a Wiley journal article.
 */
public class WileySerialArticleConverter extends WileyComponentConverter {

    public WileySerialArticleConverter() {
        super(WileyComponentConstants.SERIAL_ARTICLE, "bwmeta1.hierarchy-class.hierarchy_Journal",
                "bwmeta1.level.hierarchy_Journal_Journal", "bwmeta1.level.hierarchy_Journal_Article");
    }
}
