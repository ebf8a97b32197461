/*
 * Builds a document id by putting the configured prefix before the header's trimmed fbc id; a null
 * prefix counts as empty.
 */
package pl.edu.sybeto.synat.importer.clepsydra.converters;

import pl.edu.sybeto.synat.importer.clepsydra.api.parser.ClepsydraConverter;
import pl.edu.sybeto.synat.importer.clepsydra.model.Header;

public class HeaderToIdConverter implements ClepsydraConverter<Header, String> {

    private String idPrefix = "";

    public HeaderToIdConverter(String idPrefix) {
        if (idPrefix != null) {
            this.idPrefix = idPrefix;
        }
    }

    @Override
    public String convert(Header header) {
        // Example: prefix "x:" and fbc id " 42 " give "x:42"; a null fbc id throws at trim.
        return idPrefix + header.getFbcId().trim();
    }

}
