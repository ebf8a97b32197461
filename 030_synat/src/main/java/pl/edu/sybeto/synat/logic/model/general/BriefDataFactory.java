/*
 * Builds the brief data objects the portal shows, either from plain ids and strings or from model
 * elements and contributors. For an element, the default name and description come from
 * YModelUtils, and the thumbnail path comes from one shared property extractor. The id-and-string
 * overloads only forward their arguments to the matching constructors.
 */
package pl.edu.sybeto.synat.logic.model.general;

import pl.edu.sybeto.model.bwmeta.y.YContributor;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractor;
import pl.edu.sybeto.synat.logic.model.utils.YModelPropertyExtractorImpl;
import pl.edu.sybeto.synat.logic.model.utils.YModelUtils;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;

/** Makes the brief data of the portal's objects. */
public class BriefDataFactory {
	/**
	 * One extractor is created per factory and reused by every publication built from an element.
	 */
	private final YModelPropertyExtractor propertyExtractor = new YModelPropertyExtractorImpl();

	public CollectionData createCollectionData() {
		return new CollectionData();
	}

	public CollectionData createCollectionData(String id, String name) {
		return new CollectionData(id, name);
	}

	public PublicationData createPublicationData(String id, String name, String description, String thumbnailPath, String mainLevel) {
		return new PublicationData(id, name, description, thumbnailPath, mainLevel);
	}

	/**
	 * The element must not be null, because its id is read first. The element's type from
	 * YModelUtils fills the mainLevel argument of the five-argument constructor.
	 */
	public PublicationData createPublicationData(YElement element) {
		return new PublicationData(element.getId(), YModelUtils.getDefaultName(element), YModelUtils.getDefaultDescription(element),
				propertyExtractor.extractThumbnailPath(element), YModelUtils.getType(element));
	}

	/**
	 * The contributor's identity becomes the publisher id, and its default contributor text
	 * becomes the name.
	 */
	public PublisherData createPublisherData(YContributor publisher) {
		return new PublisherData(publisher.getIdentity(), YModelUtils.getDefaultContributor(publisher));
	}

	/**
	 * A publisher held as an element uses the element id and its default name instead.
	 */
	public PublisherData createPublisherData(YElement publisher) {
		return new PublisherData(publisher.getId(), YModelUtils.getDefaultName(publisher));
	}

	/**
	 * Sets only id, name and description; bwmetaXml stays null until setBwmetaXml is called.
	 */
	public DataSet createDataSet(YElement element) {
		return new DataSet(element.getId(), YModelUtils.getDefaultName(element), YModelUtils.getDefaultDescription(element));
	}

	public DiscussionThread createDiscussionData(String id, String name, String description) {
		return new DiscussionThread(id, name, description);
	}

	public DiscussionGroup createGroupData(String id, String name, String description) {
		return new DiscussionGroup(id, name, description);
	}
}
