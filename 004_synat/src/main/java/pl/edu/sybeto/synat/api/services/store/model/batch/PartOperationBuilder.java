package pl.edu.sybeto.synat.api.services.store.model.batch;

/**
 * Interface provides operation for record part tags. If you want to do operations on record parts please use dedicated part builder.
 *
 */
public interface PartOperationBuilder extends ExecutableBuilder {
	/**
	 * Adds set of new tags to this record part. It is memorized for later execution.
	 *
	 * @param partTags new tags
	 * @return return this source builder
	 */
	ExecutableBuilder addPartTags(String... partTags);

	/**
	 * Removes set of tags from this record part. It is memorized for later execution.
	 *
	 * @param partTags removed tags
	 * @return return this source builder
	 */
	ExecutableBuilder removePartTags(String... partTags);

	/**
	 * Replaces all tags of the part with the given ones.
	 */
	ExecutableBuilder setPartTags(String... partTags);
}
