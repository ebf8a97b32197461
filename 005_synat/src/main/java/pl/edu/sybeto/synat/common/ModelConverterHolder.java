package pl.edu.sybeto.synat.common;

/**
 * Collects the model converters that deployed services bring, for the container's message
 * conversion.
 */
public interface ModelConverterHolder {

	/**
	 * One call for each converter a deployed service brings.
	 */
	void addConverter(ModelConverter<?, ?> modelConverter);
}
