/*
 * Defines each field property that a schema XML document may list, with every property bound by
 * JAXB as its own element. Most subclasses are empty markers, so the element's presence is the
 * whole property. Type, Span and ShortPenalty also carry a value attribute. When XmlProperty is
 * bound, the @XmlSeeAlso list brings every subclass into the JAXB context, and each element is
 * then unmarshalled into the subclass whose root element name matches. The public name constants
 * let other code refer to the same element names.
 */
package pl.edu.sybeto.synat.services.index.solr.model.xml.metadata;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * Represents a property associated with the field in schema that may be transformed to the real index schema
 * representation.
 */
@XmlSeeAlso({
        // All eighteen subclasses are listed here. A subclass left out would be unknown to a JAXB
        // context built from XmlProperty, so its element would not be recognised.
        XmlProperty.Unindexed.class,
        XmlProperty.Stored.class,
        XmlProperty.Sortable.class,
        XmlProperty.Tokenized.class,
        XmlProperty.Lemmatized.class,
        XmlProperty.Lowercased.class,
        XmlProperty.SingleValued.class,
        XmlProperty.ExactSearchable.class,
        XmlProperty.KeepStopwords.class,
        XmlProperty.Type.class,
        XmlProperty.Span.class,
        XmlProperty.ShortPenalty.class,
        XmlProperty.SimpleTokens.class,
        XmlProperty.DynamicSuffix.class,
        XmlProperty.UntokenizedCopy.class,
        XmlProperty.UseSynonyms.class,
        XmlProperty.UseNorms.class,
        XmlProperty.DocValues.class})
public abstract class XmlProperty {

    // JAXB picks the subclass by element name, so each constant must stay unique among the
    // subclasses.
    public static final String UNINDEXED = "unindexed";
    public static final String STORED = "stored";
    public static final String SORTABLE = "sortable";
    public static final String TOKENIZED = "tokenized";
    public static final String LEMMATIZED = "lemmatized";
    public static final String LOWERCASED = "lowercased";
    // The other names are hyphenated, but this one is camel-case, so XML must spell it exactly as
    // docValues.
    public static final String DOC_VALUES = "docValues";
    public static final String USE_SYNONYMS = "use-synonyms";
    public static final String USE_NORMS = "use-norms";
    public static final String SINGLE_VALUED = "single-valued";
    public static final String EXACT_SEARCHABLE = "exact-searchable";
    public static final String UNTOKENIZED_COPY = "untokenized-copy";
    public static final String KEEP_STOPWORDS = "keep-stopwords";
    public static final String SIMPLE_TOKENS = "simple-tokens";
    public static final String DYNAMIC_SUFFIX = "dynamic-suffix";
    public static final String SPAN = "span";
    public static final String SHORT_PENALTY = "short-penalty";
    public static final String TYPE = "type";

    // These are the XML spellings of the FieldType constants, used only by its @XmlEnumValue
    // annotations.
    private static final String TYPE_NUMBER = "number";
    private static final String TYPE_TEXT = "text";
    private static final String TYPE_DATE = "date";
    private static final String TYPE_MATH = "math";
    private static final String TYPE_RANDOM = "random";
    private static final String TYPE_SUGGESTION = "suggestion";

    // This is a marker property written as an empty element, for example <unindexed/>, with no
    // attributes or content.
    @XmlRootElement(name = UNINDEXED)
    public static final class Unindexed extends XmlProperty {}

    @XmlRootElement(name = STORED)
    public static final class Stored extends XmlProperty {}

    @XmlRootElement(name = SORTABLE)
    public static final class Sortable extends XmlProperty {}

    @XmlRootElement(name = TOKENIZED)
    public static final class Tokenized extends XmlProperty {}

    @XmlRootElement(name = LOWERCASED)
    public static final class Lowercased extends XmlProperty {}

    @XmlRootElement(name = DOC_VALUES)
    public static final class DocValues extends XmlProperty {}

    @XmlRootElement(name = SINGLE_VALUED)
    public static final class SingleValued extends XmlProperty {}

    @XmlRootElement(name = EXACT_SEARCHABLE)
    public static final class ExactSearchable extends XmlProperty {}

    @XmlRootElement(name = UNTOKENIZED_COPY)
    public static final class UntokenizedCopy extends XmlProperty {}

    @XmlRootElement(name = KEEP_STOPWORDS)
    public static final class KeepStopwords extends XmlProperty {}

    @XmlRootElement(name = SIMPLE_TOKENS)
    public static final class SimpleTokens extends XmlProperty {}

    @XmlRootElement(name = DYNAMIC_SUFFIX)
    public static final class DynamicSuffix extends XmlProperty {}

    @XmlRootElement(name = LEMMATIZED)
    public static final class Lemmatized extends XmlProperty {}

    @XmlRootElement(name = USE_SYNONYMS)
    public static final class UseSynonyms extends XmlProperty {}

    @XmlRootElement(name = USE_NORMS)
    public static final class UseNorms extends XmlProperty {}

    // Written as <type value="text"/>. The value attribute is matched against the @XmlEnumValue
    // spellings to pick a FieldType.
    @XmlRootElement(name = TYPE)
    @XmlAccessorType(XmlAccessType.FIELD)
    public static final class Type extends XmlProperty {
        /**
         * If the attribute is absent, this stays null and toString prints "Type [value=null]".
         */
        @XmlAttribute
        private FieldType value;

        /**
         * JAXB needs this no-argument constructor to create the object while unmarshalling.
         */
        public Type() {
        }

        public Type(FieldType value) {
            this.value = value;
        }

        public void setValue(FieldType value) {
            this.value = value;
        }

        public FieldType getValue() {
            return value;
        }

        @XmlEnum
        public static enum FieldType {
            @XmlEnumValue(TYPE_NUMBER)
            NUMBER,

            @XmlEnumValue(TYPE_TEXT)
            TEXT,

            @XmlEnumValue(TYPE_DATE)
            DATE,

            @XmlEnumValue(TYPE_MATH)
            MATH,

            @XmlEnumValue(TYPE_RANDOM)
            RANDOM,

            @XmlEnumValue(TYPE_SUGGESTION)
            SUGGESTION;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Type [value=").append(value).append("]");
            return builder.toString();
        }
    }

    // Written as <span value="..."/>, and the attribute is parsed into a long.
    @XmlRootElement(name = SPAN)
    @XmlAccessorType(XmlAccessType.FIELD)
    public static final class Span extends XmlProperty {
        /**
         * Because this is a primitive, a missing attribute leaves 0 rather than null, so toString
         * shows "Span [value=0]".
         */
        @XmlAttribute
        private long value;

        public Span() {
        }

        public Span(long value) {
            this.value = value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Span [value=").append(value).append("]");
            return builder.toString();
        }
    }

    @XmlRootElement(name = SHORT_PENALTY)
    @XmlAccessorType(XmlAccessType.FIELD)
    public static final class ShortPenalty extends XmlProperty {
        /**
         * As with Span, a missing attribute leaves this at 0, and a number outside the long range
         * cannot be held.
         */
        @XmlAttribute
        private long value;

        public ShortPenalty() {
        }

        public ShortPenalty(long value) {
            this.value = value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("ShortPenalty [value=").append(value).append("]");
            return builder.toString();
        }
    }

    // Marker subclasses print only their simple class name, for example "Stored". The three valued
    // subclasses override this to add the value, for example "ShortPenalty [value=2]".
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName());
        return builder.toString();
    }
}
