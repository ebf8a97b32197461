/*
 * Adapts a writer of bibliographic entries to Y input. write converts every object in list order
 * with one converter, then hands the whole list of entries to the wrapped writer and returns that
 * writer's output.
 */
package pl.edu.sybeto.synat.application.model.bibentry.transformers;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.commons.transformers.MetadataFormat;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataModel;
import pl.edu.sybeto.synat.application.commons.transformers.MetadataWriter;
import pl.edu.sybeto.synat.application.model.bibentry.BibEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.BwmetaTransformerConstants;

/** Writes Y elements in a bibliographic reference format: each becomes a {@link BibEntry} written by the given writer. */
public class YToBibRefWriter implements MetadataWriter<YExportable> {

    /**
     * The converter keeps no per-call state, so one instance serves every write.
     */
    private final YToBibEntryConverter converter = new YToBibEntryConverter();
    private final MetadataWriter<BibEntry> writer;
    /**
     * Returned by getTargetFormat exactly as given to the constructor.
     */
    private final MetadataFormat format;

    public YToBibRefWriter(MetadataWriter<BibEntry> writer, MetadataFormat format) {
        this.writer = writer;
        this.format = format;
    }

    public MetadataModel<YExportable> getSourceModel() {
        return BwmetaTransformerConstants.Y;
    }

    public MetadataFormat getTargetFormat() {
        return format;
    }

    @Override
    public String write(List<YExportable> objects, Object... hints) {
        List<BibEntry> entries = new ArrayList<BibEntry>();
        // A conversion failure, such as an unnamed journal ancestor, propagates before the wrapped
        // writer sees any entry. The same hints reach both the converter and the writer.
        for (YExportable object : objects) {
            entries.add(converter.convert(object, hints));
        }
        return writer.write(entries, hints);
    }
}
