package pl.edu.sybeto.synat.oaiserver.crosswalk;

import ORG.oclc.oai.server.crosswalk.Crosswalk;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.YToDublinCoreTransformer;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.oaiserver.catalog.ElementInfo;

/**
 * Crosswalk of metadata prefix "oai_dc": the element of an {@link ElementInfo} in simple Dublin Core.
 */
public class YElementDublinCoreCrosswalk extends Crosswalk {

    public YElementDublinCoreCrosswalk() {
        // The oai_dc namespace followed by its schema.
        super("http://www.openarchives.org/OAI/2.0/oai_dc/ http://www.openarchives.org/OAI/2.0/oai_dc.xsd");
    }

    @Override
    public boolean isAvailableFor(Object nativeItem) {
        // The same check as the bwmeta crosswalk, so every element offers both prefixes.
        return nativeItem instanceof ElementInfo;
    }

    @Override
    public String createMetadata(Object nativeItem) {
        // the Dublin Core writer reads the repository's Y model: the element is carried over through BWmeta 2.1
        String bwmeta = BwmetaIndexUtils.YElementToBwmeta(((ElementInfo) nativeItem).getElement());
        return YElementBwmetaCrosswalk.withoutDeclaration(
                new YToDublinCoreTransformer().write(new Bwmeta2_1ToYTransformer().read(bwmeta)));
    }
}
