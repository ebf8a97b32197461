/*
 * Turns a bwmeta record into Contribution documents, one for each contributor whose role equals
 * "author" ignoring case. One overload parses bwmeta text and retries as version 1.2 when the
 * default parse yields null; the other takes already parsed metadata and uses its first element.
 * Each contribution is identified as name@source and carries the document id, the role, the
 * contributor's position among the authors and the contributor's attributes. When the name is
 * non-empty it also carries a group attribute under groupNormalizerKey holding name@source.
 * Subclasses supply importData and send these sets to personalityIndex.
 */
package pl.edu.sybeto.synat.services.index.personality.importer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import pl.edu.sybeto.model.bwmeta.utils.YModelToolbox;
import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.synat.api.services.index.personality.PersonalityIndex;
import pl.edu.sybeto.synat.api.services.index.personality.model.Contribution;
import pl.edu.sybeto.synat.api.services.index.personality.model.PersonalityIndexDocument;
import pl.edu.sybeto.synat.application.model.bwmeta.YAttribute;
import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.common.importer.Importer;

/**
 * Base for importers of bwmeta records into personality index.
 */
public abstract class PersonalityIndexAbstractImporter implements Importer {

	// Key of personBeing attribute which is used in process of grouping contributions by author ID.
	private String groupNormalizerKey;
	
	/**
	 * Subclasses use this reference to open, fill and commit index batches.
	 */
	protected PersonalityIndex personalityIndex;
	
	public PersonalityIndexAbstractImporter(PersonalityIndex personalityIndex, String groupNormalizerKey) {
		this.personalityIndex = personalityIndex;
		this.groupNormalizerKey = groupNormalizerKey;
	}
	
	@Override
	public abstract long importData();

	/**
	 * Create contribution objects for the author contributors of a bwmeta record.
	 */
	protected Set<PersonalityIndexDocument> createPersonalityIndexDocuments(String source, String publicationDocumentId, String bwmeta) {

		YElement yElement = BwmetaIndexUtils.bwmetaToYElement(bwmeta);
		// Set only when the fallback 1.2 parse was used; it allows the name to be read from
		// "person" attributes.
		boolean isBwmetaVersionUnknown = false;
		if (yElement == null) {
			yElement = BwmetaIndexUtils.bwmetaToYElement(bwmeta, BwmetaTransformerConstants.BWMETA_1_2);
			isBwmetaVersionUnknown = true;
		}

		Set<PersonalityIndexDocument> personalityIndexDocuments = new HashSet<PersonalityIndexDocument>();
		
		if ((yElement != null) && (yElement.getContributors() != null)) {
			// Only author contributors advance the counter, so for contributors editor, author,
			// author the orders are 0 and 1.
			int order = 0;
			for (YContributor yc : yElement.getContributors()) {
				if ((yc.getRole() != null) && (yc.getRole().toLowerCase().equals("author"))) {

					// Must run before the attribute loop, because the fallback path can add nested
					// person attributes to yc, and those are then copied into the contribution.
					String contributorName = getContributorName(isBwmetaVersionUnknown, yc);

					// Name parts each end with ":", so parts "X" and "Y" with source "bwmeta" give
					// "X:Y:@bwmeta". An empty name gives "@bwmeta".
					Contribution c = new Contribution(contributorName + "@" + source, publicationDocumentId, yc.getRole(), order++);

					for (YAttribute yAttribute : yc.getAttributes()) {
						c.addPublicationAttribute(yAttribute.getKey(), yAttribute.getValue());
					}

					// group key
					if ((contributorName != null) && (contributorName.length() > 0)) {
						c.addPublicationAttribute(this.groupNormalizerKey, contributorName + "@" + source);
					}

					((Set) personalityIndexDocuments).add(c);
				}
			}
		}

		return personalityIndexDocuments;
	}

	/**
	 * Create contribution objects for the author contributors of parsed bwmeta metadata (its first element).
	 */
	protected Set<PersonalityIndexDocument> createPersonalityIndexDocuments(String source, String publicationDocumentId,
			MetadataWithVersion<List<YExportable>> metadata) {
		Set<PersonalityIndexDocument> personalityIndexDocuments = new HashSet<PersonalityIndexDocument>();
		// A null metadata object, or one without a first YElement, yields an empty set.
		pl.edu.sybeto.model.bwmeta.y.YElement yElement = metadata == null ? null : YModelToolbox.retrieveFirstYElement(metadata.getMetadata());
		if (yElement == null) {
			return personalityIndexDocuments;
		}
		int order = 0;
		for (pl.edu.sybeto.model.bwmeta.y.YContributor yc : yElement.getContributors()) {
			if ((yc.getRole() != null) && (yc.getRole().toLowerCase().equals("author"))) {
				// Only YName texts are joined here; there is no fallback to "person" attributes in
				// this overload.
				String contributorName = "";
				for (pl.edu.sybeto.model.bwmeta.y.YName yName : yc.getNames()) {
					contributorName = contributorName + yName.getText() + ":";
				}
				Contribution c = new Contribution(contributorName + "@" + source, publicationDocumentId, yc.getRole(), order++);
				for (pl.edu.sybeto.model.bwmeta.y.YAttribute yAttribute : yc.getAttributes()) {
					c.addPublicationAttribute(yAttribute.getKey(), yAttribute.getValue());
				}
				if (contributorName.length() > 0) {
					c.addPublicationAttribute(this.groupNormalizerKey, contributorName + "@" + source);
				}
				personalityIndexDocuments.add(c);
			}
		}
		return personalityIndexDocuments;
	}

	/**
	 * Names win when present. Otherwise, and only for records parsed with the fallback version,
	 * the values of the nested attributes of every "person" attribute are joined in order and each
	 * nested attribute is added to the contributor.
	 */
	private String getContributorName(boolean isBwmetaVersionUnknown, YContributor yc) {
		String contributorName = "";
		// Get author name (concatenate name parts)
		if ((yc.getNames() != null) && (yc.getNames().size() > 0)) {
			// collect person names
			for (YName yName : yc.getNames()) {
				contributorName = contributorName + yName.getText() + ":";
			}
		} else {
			if (isBwmetaVersionUnknown && (yc.getAttributes("person").size() > 0)) {
				List<YAttribute> personAttributes = yc.getAttributes("person");
				for (YAttribute yAttribute : personAttributes) {
					if (yAttribute.getAttributes().size() > 0) {
						for (YAttribute personAtribute : yAttribute.getAttributes()) {
							contributorName = contributorName + personAtribute.getValue() + ":";
							yc.addAttribute(personAtribute);
						}
					}
				}
			}
		}
		return contributorName;
	}
}
