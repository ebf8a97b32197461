/*
 * Mutable metadata of an index facet: a type, a set of enum properties, numbers tied to some of
 * those properties, and highlightFrom ids. Properties and their numbers are kept in step:
 * setProperty may add a default number, setPropertyWithNumberValue sets both, removeProperty
 * clears both, and getNumberValue reads the number back. equals, hashCode and toString all cover
 * the same four fields.
 */
package pl.edu.sybeto.synat.services.index.model;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;

import org.apache.commons.lang.Validate;

import pl.edu.sybeto.synat.api.services.index.fulltext.schema.Metadata;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * Class for storing metadata of facet.
 *
 *
 */
public class MetadataImpl implements Metadata {

    // ------------------------------------------------------------------------
    // FIELDS
    // ------------------------------------------------------------------------

    /**
     * Type of facet.
     */
    private Type                         type;
    /**
     * Flags set for facet.
     */
    private final EnumSet<Property>      properties      = EnumSet.noneOf(Property.class);

    /**
     * Numbers attached to metadata (by property number).
     */
    private final EnumMap<Property, Long> numberValues    = new EnumMap<Property, Long>(Property.class);

    /**
     * List of node ids from which text will be highlight ed.
     */
    private String[]                     highlightFrom;

    // ------------------------------------------------------------------------
    // METHODS
    // ------------------------------------------------------------------------

    public MetadataImpl() {

    }
    /**
     * Copies the type, properties and number values from another MetadataImpl. For null or any
     * other object, the new instance stays empty. highlightFrom is not copied and stays null.
     */
    public MetadataImpl(Object metadataObject) {
        if (metadataObject != null && metadataObject instanceof MetadataImpl) {
            MetadataImpl metadata = (MetadataImpl) metadataObject;
            this.type = metadata.type;
            this.properties.addAll(metadata.properties);
            this.numberValues.putAll(metadata.numberValues);
        }
    }

    @Override
    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public boolean isOfType(Type type) {
        // A null argument is never of any type, even when this metadata's own type is also null.
        return type != null && type.equals(this.type);
    }

    @Override
    public void setProperty(Property property) {
        // Validate.notNull throws IllegalArgumentException for a null property.
        Validate.notNull(property);
        properties.add(property);

        // use default number values for some properties
        switch (property) {
        // SHORT_PENALTY gets 30 and SPAN gets 50 as default numbers. Because the put runs on every
        // call, setting either property again resets a value given earlier:
        // setPropertyWithNumberValue(SPAN, 80) followed by setProperty(SPAN) leaves 50.
        case SHORT_PENALTY:
            numberValues.put(property, 30L);
            break;
        case SPAN:
            numberValues.put(property, 50L);
            break;
        default:
            break;
        }
    }

    @Override
    public void setProperties(Property... properties) {
        for (Property property : properties) {
            setProperty(property);
        }
    }

    @Override
    public void setPropertyWithNumberValue(Property property, long value) {
        Validate.notNull(property);
        // Only properties whose value type is NUMBER may carry a number. Others fail with
        // GeneralServiceException before anything is stored.
        if (!Property.ValueType.NUMBER.equals(property.getValueType())) {
            throw new GeneralServiceException("Setting number property value failed. Property must must contain valueType = NUMBER.");
        }
        properties.add(property);
        numberValues.put(property, value);
    }

    @Override
    public void removeProperty(Property property) {
        if (property != null) {
            // Removing the number too keeps numberValues limited to properties that are set. A
            // null property is ignored.
            properties.remove(property);
            numberValues.remove(property);
        }
    }

    @Override
    public boolean isSet(Property property) {
        return properties.contains(property);
    }

    @Override
    public boolean areSet(Property... properties) {
        // With no arguments the loop does not run, so areSet returns true and anySet returns
        // false.
        for (Property property : properties) {
            if (!this.properties.contains(property)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean anySet(Property... properties) {
        for (Property property : properties) {
            if (this.properties.contains(property)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Long getNumberValue(Property property) {
        Validate.notNull(property);
        if (!Property.ValueType.NUMBER.equals(property.getValueType())) {
            throw new GeneralServiceException("Getting number property value failed. Property must be 'NOT NULL' and must contain valueType = NUMBER.");
        }
        // Returns null for a NUMBER property that has no value stored, such as one never set.
        return numberValues.get(property);
    }

    @Override
    public String[] getHighlightFrom() {
        // Returns the stored array itself, so changes made by the caller reach this object.
        return highlightFrom;
    }

    @Override
    public void setHighlightFrom(String ... highlightFrom) {
        if (highlightFrom == null) {
            this.highlightFrom = null;
        } else {
            // The setter stores a copy, so later changes to the caller's array do not affect this
            // metadata. Passing null clears the list.
            this.highlightFrom = Arrays.copyOf(highlightFrom, highlightFrom.length);
        }
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode hashes by contents, which matches the Arrays.equals comparison in
        // equals.
        result = prime * result + Arrays.hashCode(highlightFrom);
        result = prime * result + ((numberValues == null) ? 0 : numberValues.hashCode());
        result = prime * result + ((properties == null) ? 0 : properties.hashCode());
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        MetadataImpl other = (MetadataImpl) obj;
        if (!Arrays.equals(highlightFrom, other.highlightFrom)) {
            return false;
        }
        if (numberValues == null) {
            if (other.numberValues != null) {
                return false;
            }
        } else if (!numberValues.equals(other.numberValues)) {
            return false;
        }
        if (properties == null) {
            if (other.properties != null) {
                return false;
            }
        } else if (!properties.equals(other.properties)) {
            return false;
        }
        // Types are compared by reference rather than with equals.
        if (type != other.type) {
            return false;
        }
        return true;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // After only setProperty(SPAN), this yields "Metadata [type=null, properties=[SPAN],
        // numberValues={SPAN=50}, highlightFrom=null]".
        builder.append("Metadata [type=");
        builder.append(type);
        builder.append(", properties=");
        builder.append(properties);
        builder.append(", numberValues=");
        builder.append(numberValues);
        builder.append(", highlightFrom=");
        builder.append(Arrays.toString(highlightFrom));
        builder.append("]");
        return builder.toString();
    }
}
