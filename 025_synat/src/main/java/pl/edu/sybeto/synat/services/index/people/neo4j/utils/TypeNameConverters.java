package pl.edu.sybeto.synat.services.index.people.neo4j.utils;

import org.springframework.core.convert.converter.Converter;

import pl.edu.sybeto.synat.api.services.index.people.model.CitationType;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityType;
import pl.edu.sybeto.synat.api.services.index.people.model.SimilarityTypeEnum;

/**
 * Converters that let the graph keep the citation types and the similarity type of the people index
 * relations as their names, as the repositories' queries read them ({@code {1} IN r.types}, {@code r.type}).
 * A stored citation type comes back as a type of that name; a similarity type as the SimilarityTypeEnum
 * value of that name.
 */
public final class TypeNameConverters {

    /**
     * Holds only the converter classes and is not instantiated.
     */
    private TypeNameConverters() {
    }

    public static class CitationTypeToString implements Converter<CitationType, String> {
        @Override
        public String convert(CitationType source) {
            return source.name();
        }
    }

    public static class StringToCitationType implements Converter<String, CitationType> {
        @Override
        public CitationType convert(String source) {
            // The stored name comes back as a new NamedCitationType, never as the instance that
            // was written. It therefore equals only another read-back type of the same name.
            return new NamedCitationType(source);
        }
    }

    public static class SimilarityTypeToString implements Converter<SimilarityType, String> {
        @Override
        public String convert(SimilarityType source) {
            return source.name();
        }
    }

    public static class StringToSimilarityType implements Converter<String, SimilarityType> {
        @Override
        public SimilarityType convert(String source) {
            // Enum.valueOf throws IllegalArgumentException for a name that is no
            // SimilarityTypeEnum constant, and NullPointerException for null.
            return SimilarityTypeEnum.valueOf(source);
        }
    }

    /** A citation type read back from the graph: only its name. */
    static final class NamedCitationType implements CitationType {

        private static final long serialVersionUID = 1L;

        private final String name;

        NamedCitationType(String name) {
            this.name = name;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public boolean equals(Object other) {
            // The name must not be null, since equals and hashCode call it. Two types read back
            // under one name compare equal.
            return other instanceof NamedCitationType && name.equals(((NamedCitationType) other).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
