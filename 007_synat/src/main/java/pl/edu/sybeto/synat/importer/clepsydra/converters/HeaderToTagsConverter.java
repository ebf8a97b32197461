/*
 * Maps a header to a map of string tags: the appearance and last update dates as UTC timestamps,
 * fixed source markers, the trimmed source id, and the current time in epoch milliseconds as the
 * conversion timestamp.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Header;

/**
 * Header to map of tags converter.
 */
public class HeaderToTagsConverter implements ClepsydraConverter<Header, Map<String, String>> {

    @Override
    public Map<String, String> convert(Header source) {
        // Created per call because SimpleDateFormat is not thread-safe; the quoted Z is literal
        // text, so the UTC zone set next is what makes it true.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, String> tags = new HashMap<String, String>();
        tags.put("appearanceDate", sdf.format(source.getAppearanceDate()));
        tags.put("lastUpdateDate", sdf.format(source.getLastUpdateDate()));
        tags.put("sourcePack", "clepsydra");
        tags.put("mainMetadata:", "clepsydra_rawData");
        tags.put("sourceObjectId:", source.getSourceId().trim());
        // The epoch milliseconds are written as a plain decimal string, so two conversions of one
        // header give different maps.
        tags.put("conversionTimestamp:", new Date().getTime()+"");
        tags.put("sourceObjectVersion:", "0");
        tags.put("unmodifiedAfterImport:", "true");
        return tags;
    }
}
