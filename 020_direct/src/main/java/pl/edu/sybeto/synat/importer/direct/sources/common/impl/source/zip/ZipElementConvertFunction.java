/*
 * Converts each YElement parsed from the zip entry currently recorded in the processor state into
 * a DataResponse. The element first gets a "source" attribute naming the zip file and entry. Next,
 * every content file reachable through nested content directories is looked up in the same zip by
 * its first location. Files found there become ZipEntryResource contents under their ids, and
 * missing ones are left out. The zip file and last entry are read from the state on each apply
 * call, so the result depends on what the state holds at that moment.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Iterables;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import pl.edu.sybeto.model.bwmeta.y.YAttribute;
import pl.edu.sybeto.model.bwmeta.y.YContentDirectory;
import pl.edu.sybeto.model.bwmeta.y.YContentEntry;
import pl.edu.sybeto.model.bwmeta.y.YContentFile;
import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.source.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Function converting single src from zip stream to {@link DataResponse} object with associated resources; if resouce is not presnet in the zip file it is not
 * inserted to DataResponse
 * 
 */
public class ZipElementConvertFunction<T extends ZipProcessorState> implements Function<YElement, DataResponse> {

    private final T processorState;

    private final Comparator<DataResponse> dataResponseQualityComparator;

    /**
     * When true, the zip entry the element was parsed from is also attached under the id "source".
     */
    private final boolean insertSource;

    protected ZipElementConvertFunction(T processorState, Comparator<DataResponse> dataResponseQualityComparator) {
        this(processorState, dataResponseQualityComparator, false);
    }

    protected ZipElementConvertFunction(T processorState, Comparator<DataResponse> dataResponseQualityComparator, boolean insertSource) {
        this.processorState = processorState;
        this.dataResponseQualityComparator = dataResponseQualityComparator;
        this.insertSource = insertSource;
    }

    /**
     * Mutates the input element by adding an attribute, so applying the function twice to one
     * element adds two source attributes.
     */
    @Override
    public DataResponse apply(YElement input) {
        ZipFile zipFile = processorState.getZipFile();
        ZipEntry lastEntry = processorState.getLastZipEntry();

        // For zip "/data/pkg.zip" and entry "a/meta.xml", the attribute value is
        // "/data/pkg.zip/a/meta.xml".
        YAttribute attribute = new YAttribute("source", zipFile.getName() + "/" + lastEntry.getName());
        input.getAttributes().add(attribute);

        DataResponse dataResponse = new DataResponse(input, dataResponseQualityComparator);
        for (YContentFile file : createIterable(input.getContents())) {
            String id = file.getId();
            // Only the first location is used, and a file with no locations makes get(0) throw
            // IndexOutOfBoundsException.
            String fileName = file.getLocations().get(0);
            ZipEntry entry = zipFile.getEntry(fileName);
            // Locations are matched against entry names exactly; when nothing matches, the content
            // file is dropped without any log.
            if (entry != null) {
                // The resource stores only the zip path and entry, so it reopens the zip each time
                // it is read.
                dataResponse.addContent(id, new ZipEntryResource(zipFile.getName(), entry));
            }
        }
        if (insertSource) {
            dataResponse.addContent("source", new ZipEntryResource(zipFile.getName(), lastEntry));
        }
        return dataResponse;
    }

    /**
     * Flattens the content tree depth first in list order: a file yields itself, and any other
     * entry is cast to YContentDirectory and expanded recursively. The result is a lazy Guava view
     * that walks the tree again on each iteration.
     */
    private Iterable<YContentFile> createIterable(List<YContentEntry> contents) {
        Function<YContentEntry, Iterable<YContentFile>> function = new Function<YContentEntry, Iterable<YContentFile>>() {

            @Override
            public Iterable<YContentFile> apply(YContentEntry input) {
                if (input instanceof YContentFile) {
                    return Arrays.asList((YContentFile) input);
                }
                YContentDirectory directory = (YContentDirectory) input;
                return createIterable(directory.getEntries());
            }
        };
        return Iterables.concat(FluentIterable.from(contents).transform(function));
    }
}
