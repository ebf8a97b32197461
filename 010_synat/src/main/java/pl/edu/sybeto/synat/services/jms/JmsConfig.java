/*
 * Reads JMS settings out of a connection descriptor. The broker URL comes from the descriptor's
 * location, and every other value comes from its protocol features map under the key constants
 * declared here. Values are looked up on each getter call rather than stored. Missing numeric
 * settings come back as null and the serialization type falls back to a default.
 */
package pl.edu.sybeto.synat.services.jms;

import org.apache.commons.lang.StringUtils;

import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;

public class JmsConfig {

    private final ConnectionDescriptor connectionDescriptor;
    
    public static final String JMS_CONFIG_DESTINATION_NAME = "destinationName";

    public static final String JMS_CONFIG_DESTINATION_TYPE = "destinationType";
    
    public static final String JMS_CONFIG_SERIALIZATION_TYPE = "serializationType";
    
    public static final JmsSerializationType DEFAULT_SERIALIZATION_TYPE = JmsSerializationType.SERIALIZATION;
    
    public static final String JMS_CONFIG_REDELIVERY_DELAY = "redeliveryDelay";
    
    public static final String JMS_CONFIG_MAXIMUM_REDELIVERIES = "maximumRedeliveries";
    
    public static final String JMS_CONFIG_Back_OFF_MULTIPLIER = "backOffMultiplier";
    
    public JmsConfig(final ConnectionDescriptor descriptor) {
        this.connectionDescriptor = descriptor;
    }
    
    public String getDestinationName() {
        return connectionDescriptor.getProtocolFeatures().get(JMS_CONFIG_DESTINATION_NAME);
    }
    
    public String getDestinationType() {
        return connectionDescriptor.getProtocolFeatures().get(JMS_CONFIG_DESTINATION_TYPE);
    }
    
    public String getBrokerUrl() {
        return connectionDescriptor.getLocation().toString();
    }
    
    public boolean isTopic() {
        // Only the exact lowercase value topic counts; a missing type or any other spelling, such
        // as Topic, means not a topic.
        return "topic".equals(getDestinationType());
    }
    
    public JmsSerializationType getSerializationType() {
        String serializationType = connectionDescriptor.getProtocolFeatures().get(JMS_CONFIG_SERIALIZATION_TYPE);
        JmsSerializationType result;
        // Blank covers null, empty and whitespace-only values, and all of them fall back to
        // SERIALIZATION.
        if (StringUtils.isBlank(serializationType)) {
            result = DEFAULT_SERIALIZATION_TYPE;
        } else {
            // valueOf is case-sensitive: "XML" gives XML, while "xml" throws
            // IllegalArgumentException.
            result = JmsSerializationType.valueOf(serializationType);
        }
        return result;
    }
    
    public Long getRedeliveryDelay() {
        return getLongProtocolParameter(JMS_CONFIG_REDELIVERY_DELAY);
    }
    
    public Long getMaximumRedeliveries() {
        return getLongProtocolParameter(JMS_CONFIG_MAXIMUM_REDELIVERIES);
    }

    private Long getLongProtocolParameter(String paramName) {
        String value = connectionDescriptor.getProtocolFeatures().get(paramName);
        Long result;
        // A blank value means unset and gives null, which the connection factory builder treats as
        // keeping its default; "5000" gives 5000, and a non-numeric value throws
        // NumberFormatException.
        if (StringUtils.isBlank(value)) {
            result = null;
        } else {
            result = new Long(value);
        }
        return result;
    }
    
    public Double getBackOffMultiplier() {
        String value = connectionDescriptor.getProtocolFeatures().get(JMS_CONFIG_Back_OFF_MULTIPLIER);
        Double result;
        if (StringUtils.isBlank(value)) {
            result = null;
        } else {
            // Parsed as a double, so "2" and "2.0" both give 2.0; a non-numeric value throws
            // NumberFormatException.
            result = new Double(value);
        }
        return result;
    }
    
}
