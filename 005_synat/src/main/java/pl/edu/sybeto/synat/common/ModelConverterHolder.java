package pl.edu.sybeto.synat.common;

/**
 * Collects the model converters that deployed services bring, for the container's message
 * conversion, until the services are undeployed.
 */
public interface ModelConverterHolder {

	void addConverter(ModelConverter<?, ?> modelConverter);

	void removeConverter(ModelConverter<?, ?> modelConverter);
}
