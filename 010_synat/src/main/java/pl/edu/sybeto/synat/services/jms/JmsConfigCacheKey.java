/*
 * Cache key that compares JMS configurations only by broker URL, back-off multiplier, maximum
 * redeliveries and redelivery delay. Destination and serialization settings are not part of the
 * key, so configurations that differ only there map to the same cached connection factory.
 */
package pl.edu.sybeto.synat.services.jms;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

class JmsConfigCacheKey implements Serializable {
    
    private static final long serialVersionUID = -1240046457575906608L;
    
    private final JmsConfig jmsConfig;
    
    public JmsConfigCacheKey(final JmsConfig jmsConfig) {
        this.jmsConfig = jmsConfig;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof JmsConfigCacheKey)) {
            return false;
        }
        JmsConfigCacheKey other = (JmsConfigCacheKey) obj;
        if ((jmsConfig != null) && (other.jmsConfig != null)) {
            // Values are re-read from the configuration on each comparison; equals and hashCode
            // use the same four values, so they stay consistent.
            return new EqualsBuilder()
                    .append(jmsConfig.getBrokerUrl(), other.jmsConfig.getBrokerUrl())
                    .append(jmsConfig.getBackOffMultiplier(), other.jmsConfig.getBackOffMultiplier())
                    .append(jmsConfig.getMaximumRedeliveries(), other.jmsConfig.getMaximumRedeliveries())
                    .append(jmsConfig.getRedeliveryDelay(), other.jmsConfig.getRedeliveryDelay())
                    .isEquals();
        } else {
            // Two keys with null configurations are equal; a null one and a non-null one are not.
            return ((jmsConfig == null) && (other.jmsConfig == null));
        }
    }

    @Override
    public int hashCode() {
        if (jmsConfig == null) {
            // Fixed hash shared by every null-configuration key, matching their equality.
            return 7;
        } else {
            return new HashCodeBuilder(17, 23)
                    .append(jmsConfig.getBrokerUrl())
                    .append(jmsConfig.getBackOffMultiplier())
                    .append(jmsConfig.getMaximumRedeliveries())
                    .append(jmsConfig.getRedeliveryDelay())
                    .toHashCode();
        }
    }
}
