/*
 * Converts a ServiceDescriptor into its protobuf ServiceDescriptorProto form. Feature maps become
 * lists of key/value Feature messages. Each connection descriptor becomes a
 * ConnectionDescriptorProto that carries its own features, a location string and a protocol. The
 * canConvert methods report the target class for a given source class, or null when that class is
 * not handled.
 */
package pl.edu.sybeto.synat.services.registry.ui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.protobuf.ServicesModel;
import pl.edu.sybeto.synat.common.ModelConverter;

/**
 * Converter from {@link ServiceDescriptor} to {@link ServicesModel.ServiceDescriptorProto}.
 */
public class ServiceDescriptorConverter implements ModelConverter<ServiceDescriptor, ServicesModel.ServiceDescriptorProto> {


    /**
     * Accepts ServiceDescriptor and any subtype; null signals that this converter does not handle
     * the class.
     */
    public Class<ServicesModel.ServiceDescriptorProto> canConvertFrom(Class<?> clazz) {
        if(ServiceDescriptor.class.isAssignableFrom(clazz)){
            return ServicesModel.ServiceDescriptorProto.class;
        }
        return null;
    }

    /**
     * Accepts the proto class or a subclass and names ServiceDescriptor as the counterpart.
     */
    public Class<ServiceDescriptor> canConvertTo(Class<?> clazz) {
        if(ServicesModel.ServiceDescriptorProto.class.isAssignableFrom(clazz)){
            return ServiceDescriptor.class;
        }
        return null;
    }

    @Override
    public ServicesModel.ServiceDescriptorProto convertFrom(ServiceDescriptor serviceDescriptor) {

        // Null input gives null output instead of an empty proto.
        if(serviceDescriptor == null){
            return null;
        }

        ServicesModel.ServiceDescriptorProto.Builder builder = ServicesModel.ServiceDescriptorProto.newBuilder();
        // The features map must be non-null; an empty map adds no features.
        Collection<ServicesModel.Feature> features = transformMap(serviceDescriptor.getFeatures());
        builder.addAllFeatures(features);

        // The global id is optional, so it is set only when present; generated protobuf setters
        // throw NullPointerException on null, so the fields set below must all be non-null.
        if (serviceDescriptor.getGlobalId() != null) {
            builder.setGlobalId(serviceDescriptor.getGlobalId());
        }
        builder.setServiceId(serviceDescriptor.getServiceId());
        builder.setType(serviceDescriptor.getType());
        builder.setVersion(serviceDescriptor.getVersion());

        List<ConnectionDescriptor> locations = serviceDescriptor.getServiceLocations();
        // Locations keep their list order, and the list must be non-null.
        for(ConnectionDescriptor connectionDescriptor : locations){
            ServicesModel.ConnectionDescriptorProto connectionDescProto = transformConnectionDesc(connectionDescriptor);
            builder.addLocations(connectionDescProto);
        }
        return builder.build();
    }

    private ServicesModel.ConnectionDescriptorProto transformConnectionDesc(ConnectionDescriptor connectionDescriptor) {
        ServicesModel.ConnectionDescriptorProto.Builder builder = ServicesModel.ConnectionDescriptorProto.newBuilder();
        builder.addAllFeatures(transformMap(connectionDescriptor.getProtocolFeatures()));
        // The location is optional and stored as its toString form.
        if(connectionDescriptor.getLocation() != null){
            builder.setLocation( connectionDescriptor.getLocation().toString() );
        }
        builder.setProtocol(connectionDescriptor.getProtocol());
        return builder.build();
    }

    /**
     * Each entry becomes one Feature, so {"a"→"1"} yields a single Feature with key "a" and value
     * "1"; order follows the map's iteration order.
     */
    private Collection<ServicesModel.Feature> transformMap(Map<String, String> featuresMap) {
        ArrayList<ServicesModel.Feature> features = new ArrayList<ServicesModel.Feature>();
        Set<Map.Entry<String,String>> entrySet = featuresMap.entrySet();
        for(Map.Entry<String,String> entry:entrySet){
            ServicesModel.Feature.Builder featureBuilder = ServicesModel.Feature.newBuilder();
            featureBuilder.setKey( entry.getKey() );
            featureBuilder.setValue(entry.getValue());

            features.add(featureBuilder.build());
        }
        return features;
    }


}
