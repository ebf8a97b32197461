/*
 * Turns a record's raw bytes into a string.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Record;

/**
 * Converter returning the record's data as a string.
 */
public class RecordToBwmetaConverter implements ClepsydraConverter<Record, String> {
        
    @Override
    public String convert(Record source) {
        // The single-argument String constructor uses the platform default charset, so non-ASCII
        // bytes decode differently on JVMs with different defaults.
        return new String(source.getData());
    }
}
