/*
 * Turns each Y element parsed from a zip entry into a DataResponse. The element gets a "source"
 * attribute naming the archive and the entry last recorded in the shared ZipProcessorState. Every
 * content file, however deeply nested in directories, whose first location names an entry of the
 * same archive is attached as a ZipEntryResource read on demand. Files whose location is not in
 * the archive are skipped without notice. The state must already hold the zip file and the current
 * entry when apply runs.
 */
package pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip;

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
import pl.edu.sybeto.synat.importer.direct.sources.common.impl.zip.state.ZipProcessorState;
import pl.edu.sybeto.synat.importer.direct.sources.common.model.DataResponse;

/**
 * Class that converts Y element into Data response.
 *
 *
 */
public class ZipElementConvertFunction<T extends ZipProcessorState> implements Function<YElement, DataResponse> {

    private final T processorState;

    private final Comparator<DataResponse> dataResponseQualityComparator;

    protected ZipElementConvertFunction(T processorState, Comparator<DataResponse> dataResponseQualityComparator) {
        this.processorState = processorState;
        this.dataResponseQualityComparator = dataResponseQualityComparator;
    }

    @Override
    public DataResponse apply(YElement input) {
        final ZipFile zipFile = processorState.getZipFile();
        // The entry comes from the state rather than from the caller, so the attribute names
        // whichever entry the state recorded last.
        final ZipEntry lastEntry = (ZipEntry) processorState.getEntries().getLastValue();

        // Example: archive "/data/a.zip" and entry "x/rec.xml" give the value
        // "/data/a.zip/x/rec.xml"; the input element is changed in place.
        YAttribute attribute = new YAttribute("source", zipFile.getName() + "/" + lastEntry.getName());
        input.getAttributes().add(attribute);

        DataResponse dataResponse = new DataResponse(input, dataResponseQualityComparator);

        Iterable<YContentFile> files = createIterable(input.getContents());
        for (YContentFile file : files) {
            String id = file.getId();
            // Only the first location is used and must match a zip entry name exactly; an empty
            // location list throws.
            String fileName = file.getLocations().get(0);
            ZipEntry entry = zipFile.getEntry(fileName);
            if (entry != null) {
                dataResponse.addContent(id, new ZipEntryResource(processorState.getZipFile().getName(), entry));
            }
        }

        return dataResponse;
    }

    /**
     * Flattens the content tree depth-first in order: [file f1, directory{f2, directory{f3}}]
     * yields f1, f2, f3. Any entry that is not a YContentFile is cast to YContentDirectory. The
     * result is a lazy view, so the recursion runs as the caller iterates.
     */
    private Iterable<YContentFile> createIterable(List<YContentEntry> contents) {
        Function<YContentEntry, Iterable<YContentFile>> function = new Function<YContentEntry, Iterable<YContentFile>>() {
            @Override
            public Iterable<YContentFile> apply(YContentEntry input) {
                if (input instanceof YContentFile) {
                    return Arrays.asList((YContentFile) input);
                } else {
                    YContentDirectory directory = (YContentDirectory) input;
                    return createIterable(directory.getEntries());
                }
            }
        };
        return Iterables.concat(FluentIterable.from(contents).transform(function));
    }

}
