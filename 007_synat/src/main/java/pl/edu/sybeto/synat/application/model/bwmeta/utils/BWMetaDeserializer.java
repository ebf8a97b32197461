package pl.edu.sybeto.synat.application.model.bwmeta.utils;

import java.util.List;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.general.MetadataWithVersion;

/**
 * Reads BWmeta XML into Y model objects.
 */
public interface BWMetaDeserializer {

    /**
     * @param xml the BWmeta document
     * @param path where the document comes from, for messages
     * @return the objects read, with the BWmeta version of the document
     */
    MetadataWithVersion<List<YExportable>> parse(String xml, String path);

}
