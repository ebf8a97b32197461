/*
 * Looks up a serializer by type name in a map injected through setSerializers, throwing
 * GeneralBusinessException when nothing matches, so callers never get null back.
 */
package pl.edu.sybeto.synat.business.services.serializer.impl;

import java.util.Map;

import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.business.services.serializer.BusinessServicesSerializer;
import pl.edu.sybeto.synat.business.services.serializer.BusinessServicesSerializerFactory;

public class BusinessServicesSerializerFactoryImpl implements BusinessServicesSerializerFactory {

    private Map<String, BusinessServicesSerializer<?>> serializers;

    @Override
    public BusinessServicesSerializer<?> getSerializerOfType(String type) {
        BusinessServicesSerializer<?> serializer = serializers.get(type);
        // An absent key and a key mapped to null both land here; setSerializers must run first or
        // the lookup fails.
        if (serializer == null) {
            throw new GeneralBusinessException("Serializer of type {} not found.", type);
        }
        return serializer;
    }

    public void setSerializers(Map<String, BusinessServicesSerializer<?>> serializers) {
        this.serializers = serializers;
    }

}
