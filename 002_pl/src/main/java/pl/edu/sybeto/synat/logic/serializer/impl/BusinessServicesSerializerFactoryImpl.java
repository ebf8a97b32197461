/*
 * Looks serializers up by the type name stored with the data. The map is injected through
 * setSerializers, and an unknown name fails instead of returning null.
 */
package pl.edu.sybeto.synat.logic.serializer.impl;

import java.util.HashMap;
import java.util.Map;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializer;
import pl.edu.sybeto.synat.logic.serializer.BusinessServicesSerializerFactory;

/**
 * Serializers registered by type name.
 */
public class BusinessServicesSerializerFactoryImpl implements BusinessServicesSerializerFactory {

    /**
     * Empty until setSerializers is called, so any lookup throws before that.
     */
    private Map<String, BusinessServicesSerializer<?>> serializers = new HashMap<String, BusinessServicesSerializer<?>>();

    @SuppressWarnings("unchecked")
    @Override
    public <T> BusinessServicesSerializer<T> getSerializerOfType(String type) {
        BusinessServicesSerializer<?> serializer = serializers.get(type);
        if (serializer == null) {
            // A missing or null type ends the call with GeneralBusinessException.
            throw new GeneralBusinessException("Serializer of type {} not found.", type);
        }
        // Unchecked cast: asking for the wrong T surfaces only later, as a ClassCastException
        // where the result is used.
        return (BusinessServicesSerializer<T>) serializer;
    }

    public void setSerializers(Map<String, BusinessServicesSerializer<?>> serializers) {
        this.serializers = serializers;
    }
}
