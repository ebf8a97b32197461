/*
 * Builds DataResponses for the zip entry currently recorded in the state. It opens that entry and
 * parses it with a YElementBuilder. Each parsed element is then mapped through a
 * ZipElementConvertFunction that shares this processor's comparator and source flag. An entry that
 * yields no elements, or fails with an IOException, produces an empty list after an info or
 * warning log.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip;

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
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Implementation of ZipPackageProcessor organizing data gathered from zip file by creating iterable {@link DataResponse} objects from xml stored in zip file
 * by using {@link YElementBuilder} object.
 *
 */
public class ZipPackageProcessorWithBuilder<T extends ZipProcessorState> implements ZipPackageProcessor<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(ZipPackageProcessorWithBuilder.class);

    private final YElementBuilder builder;

    private final Comparator<DataResponse> dataResponseQualityComparator;

    /**
     * Passed to ZipElementConvertFunction to decide whether the parsed entry is added as "source"
     * content.
     */
    private final boolean insertSource;

    public ZipPackageProcessorWithBuilder(YElementBuilder builder, Comparator<DataResponse> dataResponseQualityComparator, boolean insertSource) {
        this.builder = builder;
        this.dataResponseQualityComparator = dataResponseQualityComparator;
        this.insertSource = insertSource;
    }

    @Override
    public final Iterable<DataResponse> getResponses(T state) {
        ZipFile zipFile = state.getZipFile();
        ZipEntry entry = state.getLastZipEntry();
        // The function holds the state itself, not the current entry, and reads the zip and entry
        // when it is applied.
        ZipElementConvertFunction<T> convertFunction = new ZipElementConvertFunction<T>(state, dataResponseQualityComparator, insertSource);
        // The entry stream is closed when this block exits, so the builder must read all it needs
        // inside the build call.
        try (InputStream inputStream = zipFile.getInputStream(entry);) {
            Iterable<YElement> elements = builder.build(new InputStreamResource(inputStream, "ResourceEntry: " + entry.getName() + " from zip: " + zipFile.getName()));
            // FluentIterable.transform is lazy: each DataResponse is created when the result is
            // iterated, not here.
            Iterable<DataResponse> responses = FluentIterable.from(elements).transform(convertFunction);
            // Probing hasNext distinguishes an entry that parsed to no elements, which is only
            // logged at info level.
            if (!responses.iterator().hasNext()) {
                LOGGER.info("Empty entry: " + entry.getName() + " in file: " + zipFile.getName());
            } else {
                return responses;
            }
        } catch (IOException e) {
            // I/O failures are logged without the exception and treated like an empty entry, so
            // processing continues with other entries.
            LOGGER.warn("Error while processing entry: " + entry.getName() + " in file: " + zipFile.getName());
            // Intentional ignore
        }

        return new ArrayList<>();
    }
}
