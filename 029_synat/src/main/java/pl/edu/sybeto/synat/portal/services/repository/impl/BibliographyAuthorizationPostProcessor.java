/*
 * Post-processor that strips bibliography references from elements of configured datasets whose
 * content the current license forbids. shouldProcess decides from the dataset tag and the content
 * license. postProcess then edits the element's relation list in place.
 */
package pl.edu.sybeto.synat.portal.services.repository.impl;

import java.util.Iterator;
import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YRelation;
import pl.edu.sybeto.synat.application.commons.TagUtils;
import pl.edu.sybeto.synat.logic.model.search.ContentAvaiability;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseResponse;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

public class BibliographyAuthorizationPostProcessor implements ElementMetadataPostProcessor {

    private final MetadataLicenseResolver licenseResolver;

    private final List<String> datasets;

    public BibliographyAuthorizationPostProcessor(MetadataLicenseResolver licenseResolver, List<String> datasets) {
        this.licenseResolver = licenseResolver;
        this.datasets = datasets;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * pl.edu.sybeto.synat.portal.services.repository.impl.ElementMetadataPostProcessor
     * #shouldProcess
     * (pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata)
     */
    @Override
    public boolean shouldProcess(ElementMetadata metadata) {
        // The dataset test comes first, so elements of other datasets are rejected without a
        // license lookup.
        String dataset = TagUtils.getTag("dataset", metadata.getTags());
        if (!datasets.contains(dataset)) {
            return false;
        }
        ElementLicenseResponse response = licenseResolver.fetchContentLicense(metadata);
        // Only FORBIDDEN triggers processing; any other availability leaves the references in
        // place.
        return response.getAvailability() == ContentAvaiability.FORBIDDEN;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * pl.edu.sybeto.synat.portal.services.repository.impl.ElementMetadataPostProcessor
     * #postProcess
     * (pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata
     * )
     */
    @Override
    public ElementMetadata postProcess(ElementMetadata metadata) {
        YElement element = (YElement) metadata.getContent();
        // Removal goes through the iterator because removing from the list inside a for-each loop
        // would typically raise ConcurrentModificationException. Every relation of type
        // reference-to is dropped and all other relations stay.
        Iterator<YRelation> relationsIt = element.getRelations().iterator();
        while (relationsIt.hasNext()) {
            YRelation relation = relationsIt.next();
            if ("reference-to".equals(relation.getType())) {
                relationsIt.remove();
            }
        }
        // The same metadata object is returned, now changed.
        return metadata;
    }

}
