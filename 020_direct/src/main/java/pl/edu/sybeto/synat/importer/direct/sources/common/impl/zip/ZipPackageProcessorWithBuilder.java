package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip;

import com.google.common.collect.FluentIterable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.InputStreamResource;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.YElementBuilder;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Default processor which process the record together with elements. The returned list contains response elements as
 * well.
 * 
 * 
 */
public class ZipPackageProcessorWithBuilder<T extends ZipProcessorState> implements ZipPackageProcessor<T> {
    private static final Logger LOGGER = LoggerFactory.getLogger(ZipPackageProcessorWithBuilder.class);

    private final YElementBuilder builder;
    private final Comparator<DataResponse> dataResponseQualityComparator;



    /**
     * Creates processor with explicitly given builder.
     * 
     * @param builder builder that should be used for desererialization of objects from zip entries.
     * @param dataResponseQualityComparator comparator that compares data response entries and selects better one.
     */
    public ZipPackageProcessorWithBuilder(YElementBuilder builder, Comparator<DataResponse> dataResponseQualityComparator) {
        this.builder = builder;
        this.dataResponseQualityComparator = dataResponseQualityComparator;
    }


    /**
     * Returns the responses for one entry, or a new empty list if the builder yields no elements
     * or reading throws IOException. The exception is only logged and is never propagated.
     */
    @Override
    public final Iterable<DataResponse> getResponses(ZipEntry entry, ZipFile zipFile, T state) {
        // A new function is made for each call, bound to the state passed in.
        ZipElementConvertFunction<T> convertFunction =  new ZipElementConvertFunction<T>(state, dataResponseQualityComparator);

        try (InputStream inputStream = zipFile.getInputStream(entry)) {
            Iterable<YElement> elements = builder.build(new InputStreamResource(inputStream, "ResourceEntry: " + entry.getName() + " from zip: " + zipFile.getName()));

            // The transform is lazy: convertFunction runs, and adds its attribute to the elements,
            // each time this iterable is traversed. The hasNext check below already pulls from the
            // builder's result.
            Iterable<DataResponse> responses = FluentIterable.from(elements).transform(convertFunction);
            if (!responses.iterator().hasNext()) {
                LOGGER.info("Empty entry: " + entry.getName() + " in file: " + zipFile.getName());
            } else {
                return responses;
            }

        } catch (IOException e) {
            LOGGER.warn("Error while processing entry: " + entry.getName() + " in file: " + zipFile.getName());
        }

        return new ArrayList<>();
    }

}
