package pl.edu.sybeto.synat.api.services.index.fulltext.schema;

/**
 * Description of a field of the fulltext index: its type, flags and number-valued properties, and
 * the fields its highlighting is taken from.
 */
public interface Metadata {

    enum Type {
        TEXT, DATE, NUMBER, MATH, RANDOM, SUGGESTION
    }

    enum Property {
        INDEXED, STORED, SORTABLE, TOKENIZED, LEMMATIZED, LOWERCASED, DOC_VALUES, USE_SYNONYMS, USE_NORMS,
        MULTI_VALUED, EXACT_SEARCHABLE, UNTOKENIZED_COPY, KEEP_STOPWORDS, SIMPLE_TOKENS, DYNAMIC_SUFFIX,
        /**
         * Only these three carry a number. Set them with setPropertyWithNumberValue and read them
         * with getNumberValue.
         */
        SPAN(ValueType.NUMBER), SHORT_PENALTY(ValueType.NUMBER), HIGHLIGHT_FRAGSIZE(ValueType.NUMBER);

        /**
         * A FLAG property is only set or not; a NUMBER property also carries a number.
         */
        public enum ValueType {
            FLAG, NUMBER
        }

        private final ValueType valueType;

        /**
         * Properties declared without an argument are flags.
         */
        Property() {
            this(ValueType.FLAG);
        }

        Property(ValueType valueType) {
            this.valueType = valueType;
        }

        public ValueType getValueType() {
            return valueType;
        }
    }

    void setType(Type type);

    Type getType();

    boolean isOfType(Type type);

    void setProperty(Property property);

    void setProperties(Property... properties);

    void setPropertyWithNumberValue(Property property, long value);

    void removeProperty(Property property);

    boolean isSet(Property property);

    boolean areSet(Property... properties);

    boolean anySet(Property... properties);

    /**
     * Meant for NUMBER properties; the boxed Long leaves room for null.
     */
    Long getNumberValue(Property property);

    String[] getHighlightFrom();

    void setHighlightFrom(String... highlightFrom);
}
