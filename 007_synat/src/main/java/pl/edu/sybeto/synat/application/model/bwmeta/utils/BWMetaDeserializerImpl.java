/*
 * Reads BWmeta text with a single 2.1 reader and pairs the objects read with a version string
 * taken from the first BWmeta namespace URN found in the raw text.
 */
package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;
import pl.edu.sybeto.model.transformers.bwmeta.y.Bwmeta2_1ToYTransformer;

/**
 * Reads BWmeta 2.1 documents; the version is taken from the document's BWmeta namespace.
 */
public class BWMetaDeserializerImpl implements BWMetaDeserializer {

    /**
     * The first match anywhere wins, e.g. "urn:bwmeta:2.1" gives "2.1"; text without such a URN
     * gets a null version.
     */
    private static final Pattern VERSION = Pattern.compile("urn:bwmeta:([0-9.]+)");

    private final Bwmeta2_1ToYTransformer reader = new Bwmeta2_1ToYTransformer();

    @Override
    public MetadataWithVersion<List<YExportable>> parse(String xml, String path) {
        // Null is rejected before the regex runs, with the path in the message.
        if (xml == null) {
            throw new IllegalArgumentException("No BWmeta document at " + path);
        }
        Matcher matcher = VERSION.matcher(xml);
        String version = matcher.find() ? matcher.group(1) : null;
        return new MetadataWithVersion<List<YExportable>>(reader.read(xml), version);
    }

}
