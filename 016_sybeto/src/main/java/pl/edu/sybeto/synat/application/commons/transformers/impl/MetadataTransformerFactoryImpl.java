/*
 * Finds readers, writers and model converters by a linear search over the lists given at
 * construction. A candidate is matched on its source and target with equals, and the first match
 * in list order is returned. If none matches, the lookup goes to the parent factory, which may
 * chain on. Only a factory with no parent throws a TransformationException naming both ends. The
 * elements are added to lists of its own, so later changes to the passed lists are not seen.
 */
package pl.edu.sybeto.synat.application.commons.transformers.impl;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModelConverter;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataReader;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataTransformerFactory;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.commons.transformers.TransformationException;

/**
 * Picks among the readers, writers and model converters it is given by their formats and models;
 * what it lacks it asks the parent factory for, if there is one.
 */
public class MetadataTransformerFactoryImpl implements MetadataTransformerFactory {

    /**
     * Filled only in the constructor and searched in insertion order by the lookups.
     */
    private final List<MetadataReader<?>> readers = new ArrayList<MetadataReader<?>>();
    private final List<MetadataWriter<?>> writers = new ArrayList<MetadataWriter<?>>();
    private final List<MetadataModelConverter<?, ?>> converters = new ArrayList<MetadataModelConverter<?, ?>>();
    /**
     * Null means no fallback: a failed lookup throws instead of delegating.
     */
    private final MetadataTransformerFactory parent;

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public MetadataTransformerFactoryImpl(List readers, List writers, List converters, MetadataTransformerFactory parent) {
        if (readers != null) {
            this.readers.addAll(readers);
        }
        if (writers != null) {
            this.writers.addAll(writers);
        }
        if (converters != null) {
            this.converters.addAll(converters);
        }
        this.parent = parent;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MetadataReader<T> getReader(MetadataFormat source, MetadataModel<T> target) {
        for (MetadataReader<?> reader : readers) {
            // Both ends are compared with equals, so a model matches only with the same name and
            // class. When several readers fit, the earliest one wins.
            if (reader.getSourceFormat().equals(source) && reader.getTargetModel().equals(target)) {
                // The cast holds because an equal target model has the same class, so the reader
                // produces T.
                return (MetadataReader<T>) reader;
            }
        }
        if (parent != null) {
            // The parent's result, or its exception, is passed on unchanged.
            return parent.getReader(source, target);
        }
        // The message uses the format's and the model's toString, so a model shows by its name.
        throw new TransformationException("No reader from " + source + " to " + target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> MetadataWriter<T> getWriter(MetadataModel<T> source, MetadataFormat target) {
        for (MetadataWriter<?> writer : writers) {
            // Same first-match rule as for readers, on source model and target format.
            if (writer.getSourceModel().equals(source) && writer.getTargetFormat().equals(target)) {
                return (MetadataWriter<T>) writer;
            }
        }
        if (parent != null) {
            return parent.getWriter(source, target);
        }
        throw new TransformationException("No writer from " + source + " to " + target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <S, T> MetadataModelConverter<S, T> getModelConverter(MetadataModel<S> source, MetadataModel<T> target) {
        for (MetadataModelConverter<?, ?> converter : converters) {
            // Same first-match rule, on both models. An equal source and target model make the
            // cast to <S, T> hold.
            if (converter.getSourceModel().equals(source) && converter.getTargetModel().equals(target)) {
                return (MetadataModelConverter<S, T>) converter;
            }
        }
        if (parent != null) {
            return parent.getModelConverter(source, target);
        }
        // Thrown only at the end of the chain, when no factory in it has a converter for the pair.
        throw new TransformationException("No converter from " + source + " to " + target);
    }

}
