/*
 * Looks up the configured serializers by type name and throws a business exception for a name that
 * is not in the map.
 */
package pl.edu.sybeto.synat.portal.serializer.impl;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializer;
import pl.edu.sybeto.synat.portal.serializer.PortalSerializerFactory;

/**
 * Serializers by type name, as configured.
 */
public class PortalSerializerFactoryImpl implements PortalSerializerFactory, InitializingBean {

	private Map<String, PortalSerializer<?>> serializers;

	@SuppressWarnings("unchecked")
	@Override
	public <T> PortalSerializer<T> getSerializerOfType(String type) {
		PortalSerializer<?> serializer = serializers.get(type);
		if (serializer == null) {
			throw new GeneralBusinessException("Serializer of type {} not found.", type);
		}
		// The cast is unchecked, so a serializer of another type than the caller expects shows up
		// only as a ClassCastException where its results are used.
		return (PortalSerializer<T>) serializer;
	}

	public void setSerializers(Map<String, PortalSerializer<?>> serializers) {
		this.serializers = serializers;
	}

	@Override
	public void afterPropertiesSet() {
		// Spring calls this after the setters, so a missing map stops startup instead of failing
		// at the first lookup.
		Assert.notNull(serializers, "serializers required");
	}
}
