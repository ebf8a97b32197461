package pl.edu.sybeto.synat.oaiserver.crosswalk;

import ORG.oclc.oai.server.crosswalk.Crosswalk;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.oaiserver.catalog.ElementInfo;

/**
 * Crosswalk of metadata prefix "bwmeta": the element of an {@link ElementInfo} in BWmeta 2.1.
 */
public class YElementBwmetaCrosswalk extends Crosswalk {

    public YElementBwmetaCrosswalk() {
        // The namespace and the schema it is validated against, for the record's schemaLocation.
        super("urn:bwmeta:2.1 bwmeta-2.1.xsd");
    }

    @Override
    public boolean isAvailableFor(Object nativeItem) {
        return nativeItem instanceof ElementInfo;
    }

    @Override
    public String createMetadata(Object nativeItem) {
        // The cast holds only for items that isAvailableFor accepted.
        return withoutDeclaration(BwmetaIndexUtils.YElementToBwmeta(((ElementInfo) nativeItem).getElement()));
    }

    /** The document without its XML declaration, to stand inside the OAI-PMH response. */
    static String withoutDeclaration(String xml) {
        String trimmed = xml.trim();
        // E.g. "<?xml version="1.0"?>\n<bwmeta/>" becomes "<bwmeta/>"; text without a declaration
        // is only trimmed.
        return trimmed.startsWith("<?xml") ? trimmed.substring(trimmed.indexOf("?>") + 2).trim() : trimmed;
    }
}
