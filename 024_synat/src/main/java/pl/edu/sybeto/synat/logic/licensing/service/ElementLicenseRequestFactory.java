/*
 * Builds the question the licence checks answer for one element, either from stored metadata or
 * from a search hit. Both paths set the element id, licensing policy, date and identifiers;
 * identifiers are a dataset first, then ISSNs and ISBNs. For stored metadata, the element's own
 * level and then each structure's ancestors, in reverse of their stored order, are walked.
 * Identifiers are collected from every level without duplicates, and the date comes from the first
 * level that yields one. The search-hit path takes the date and identifiers straight from the
 * indexed fields.
 */
package pl.edu.sybeto.synat.logic.licensing.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import pl.edu.sybeto.model.bwmeta.y.AbstractElementInfo;
import pl.edu.sybeto.model.bwmeta.y.YAncestor;
import pl.edu.sybeto.model.bwmeta.y.YDate;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.model.bwmeta.y.YStructure;
import pl.edu.sybeto.synat.logic.model.search.ResourceMetadataSearchResult;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementIdentifier;
import pl.edu.sybeto.synat.logic.services.licensing.beans.ElementLicenseRequest;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElementType;
import pl.edu.sybeto.synat.logic.services.repository.constants.licensing.policy.LicensingPolicyType;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;

/** Builds the licence question for an element: its id, policy, date and the identifiers that place it in collections. */
public class ElementLicenseRequestFactory {
	public static final String TAG_LICENSING_POLICY = "licensingPolicy";

	public static final String TAG_DATASET = "dataset";

	public static final String TAG_CREATED_BY_USER = "createdByUser:";

	/**
	 * Print and electronic ISSNs both become identifiers of type ISSN, so either one can match the
	 * same collection entry; the ISBN schemes work the same way.
	 */
	private static final String[] ISSN_SCHEMES = { "bwmeta1.id-class.ISSN", "bwmeta1.id-class.EISSN" };

	private static final String[] ISBN_SCHEMES = { "bwmeta1.id-class.ISBN", "bwmeta1.id-class.EISBN" };

	/**
	 * The ISSNs and ISBNs come from the element and its ancestors, the data set and the maker from
	 * the record's tags. The date is the element's "issued" date, else its "published" one, else the nearest
	 * ancestor's.
	 */
	public ElementLicenseRequest createRequest(ElementMetadata metadata) {
		ElementLicenseRequest request = new ElementLicenseRequest();
		request.setElementId(metadata.getId());
		request.setLicensingPolicy(LicensingPolicyType.fromLabel(metadata.findTag(TAG_LICENSING_POLICY)));
		request.setCreator(metadata.findTag(TAG_CREATED_BY_USER));
		String dataset = metadata.findTag(TAG_DATASET);
		if (dataset != null) {
			// A dataset tag gives the first identifier, added ahead of any ISSN or ISBN.
			request.getIdentifiers().add(new CollectionElementIdentifier(CollectionElementType.DATASET, dataset));
		}
		// Content that is not a YElement leaves the request without a date and with at most the
		// dataset identifier.
		if (metadata.getContent() instanceof YElement) {
			YElement element = (YElement) metadata.getContent();
			List<AbstractElementInfo<?>> levels = new ArrayList<AbstractElementInfo<?>>();
			levels.add(element);
			for (YStructure structure : element.getStructures()) {
				// A copy is reversed so that the structure's own ancestor list is left unchanged.
				List<YAncestor> ancestors = new ArrayList<YAncestor>(structure.getAncestors());
				Collections.reverse(ancestors);
				levels.addAll(ancestors);
			}
			for (AbstractElementInfo<?> level : levels) {
				addIdentifiers(request, level, ISSN_SCHEMES, CollectionElementType.ISSN);
				addIdentifiers(request, level, ISBN_SCHEMES, CollectionElementType.ISBN);
				// Once a level has given a date, later levels are not asked. For example, an
				// article with no issued or published date takes the first ancestor date found.
				if (request.getElementDate() == null) {
					request.setElementDate(findDate(level));
				}
			}
		}
		return request;
	}

	/** The same question for a search hit, from what the index keeps of the element. */
	public ElementLicenseRequest createRequest(ResourceMetadataSearchResult result) {
		ElementLicenseRequest request = new ElementLicenseRequest();
		// A hit without an id gives a request whose element id is null.
		request.setElementId(result.getId() == null ? null : result.getId().getRawData());
		request.setLicensingPolicy(LicensingPolicyType.fromLabel(result.getLicensingPolicy()));
		request.setElementDate(result.getPublicationDate());
		if (result.getDataset() != null) {
			request.getIdentifiers().add(new CollectionElementIdentifier(CollectionElementType.DATASET, result.getDataset()));
		}
		addIdentifiers(request, result, ISSN_SCHEMES, CollectionElementType.ISSN);
		addIdentifiers(request, result, ISBN_SCHEMES, CollectionElementType.ISBN);
		return request;
	}

	private void addIdentifiers(ElementLicenseRequest request, ResourceMetadataSearchResult result, String[] schemes, CollectionElementType type) {
		for (String scheme : schemes) {
			// A scheme the hit does not carry gives null, so it is checked before looping.
			if (result.getIdentifier(scheme) != null) {
				for (String value : result.getIdentifier(scheme)) {
					addIdentifier(request, new CollectionElementIdentifier(type, value));
				}
			}
		}
	}

	private void addIdentifier(ElementLicenseRequest request, CollectionElementIdentifier identifier) {
		// An ISSN present on both the article and its journal is added only once; the check
		// depends on the identifier's equals.
		if (!request.getIdentifiers().contains(identifier)) {
			request.getIdentifiers().add(identifier);
		}
	}

	private void addIdentifiers(ElementLicenseRequest request, AbstractElementInfo<?> level, String[] schemes, CollectionElementType type) {
		for (String scheme : schemes) {
			for (String value : level.getIds(scheme)) {
				addIdentifier(request, new CollectionElementIdentifier(type, value));
			}
		}
	}

	private Date findDate(AbstractElementInfo<?> level) {
		// The issued date is preferred; the published date is used only when there is no issued
		// one.
		YDate date = level.getDate("issued") != null ? level.getDate("issued") : level.getDate("published");
		if (date == null) {
			return null;
		}
		try {
			return YModelUtils.convertYToLocalDate(date).toDate();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
