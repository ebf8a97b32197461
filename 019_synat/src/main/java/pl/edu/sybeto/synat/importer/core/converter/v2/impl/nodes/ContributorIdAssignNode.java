package pl.edu.sybeto.synat.importer.core.converter.v2.impl.nodes;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaContributorUtils;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.process.common.node.SkippableNode;

/**
 * Assigns sequential contributor ids to all contributors of the element. Documents whose metadata is not an element
 * are passed on unchanged.
 * 
 */
public class ContributorIdAssignNode extends SkippableNode<Document> {

    @Override
    public Document innerProcess(Document input) {
        // An element with no contributors passes through with no ids set.
        if (input.getMetadata() instanceof YElement) {
            YElement element = (YElement) input.getMetadata();

            // Ids start at 0 and follow the order of getContributors(), so reordering contributors
            // changes which id each one receives.
            int n = 0;
            for (YContributor contributor : element.getContributors())
                BwmetaContributorUtils.setContributorId(contributor, n++);
        }

        return input;
    }
}
