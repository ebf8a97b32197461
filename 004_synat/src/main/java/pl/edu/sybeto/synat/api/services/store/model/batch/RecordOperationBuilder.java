package pl.edu.sybeto.synat.api.services.store.model.batch;

import java.io.InputStream;

import pl.edu.sybeto.synat.api.services.store.PartType;

/**
 * Interface which provides operations on one specific record. It can add new part to that record, modify it or remove it from record. You can also manipulate record tags and provides new tags
 * or removes existing.
 *
 */
public interface RecordOperationBuilder extends ExecutableBuilder {
	/**
	 * Adds or updates new binary part for current record. It is memorized for later execution. You can provide any number of tags.
	 *
	 * @param type part type
	 * @param path part path
	 * @param data part data stream
	 * @param partTags part tags
	 * @return return part operation builder for added part
	 */
	PartOperationBuilder addOrUpdateBinaryPart(PartType type, String path, InputStream data, String... partTags);

	/**
	 * Adds or updates new text part for current record. It is memorized for later execution. You can provide any number of tags.
	 *
	 * @param type part type
	 * @param path part path
	 * @param text part text content
	 * @param partTags part tags
	 * @return return part operation builder for added part
	 */
	PartOperationBuilder addOrUpdateTextPart(PartType type, String path, String text, String... partTags);

	/**
	 * Sends builder to specific record part. Next specific operations on part can be done.
	 *
	 * @param path part path.
	 * @return record part operations builder
	 */
	PartOperationBuilder onPart(String path);

	/**
	 * Removes record part which has been indicated by provided paths. This operation is memorized for later execution.
	 *
	 * @param partPaths removed part paths
	 * @return return this source builder
	 */
	ExecutableBuilder removeParts(String... partPaths);

	/**
	 * Adds set of new tags to this record. It is memorized for later execution.
	 *
	 * @param recordTags new tags
	 * @return return this source builder
	 */
	RecordOperationBuilder addTags(String... recordTags);

	/**
	 * Replace current record tags with provided As current tags is used provided set of tags. It is memorized for later execution.
	 *
	 * @param recordTags record tags
	 * @return return this source builder
	 */
	RecordOperationBuilder replaceTags(String... recordTags);

	/**
	 * Removes set of tags from this record. It is memorized for later execution.
	 *
	 * @param recordTags removed tags
	 * @return return this source builder
	 */
	ExecutableBuilder removeTags(String... recordTags);
}
