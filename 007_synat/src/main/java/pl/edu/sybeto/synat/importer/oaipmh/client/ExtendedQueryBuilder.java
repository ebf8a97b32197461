/*
 * Turns each OAI-PMH verb and its arguments into one GET address on the stored base address, all
 * through the private query helper, which adds the verb and then the name/value pairs whose value
 * is not null. The builder keeps only the base address and no per-request state, so one instance
 * can build any number of requests.
 */
package pl.edu.sybeto.synat.importer.oaipmh.client;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import se.kb.oai.pmh.ResumptionToken;

/**
 * Builds the request addresses of the OAI-PMH verbs for a repository's base address. Arguments that
 * are null are left out; values are URL-encoded.
 */
public class ExtendedQueryBuilder {

    private final String baseUrl;

    public ExtendedQueryBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String buildIdentifyQuery() {
        return query("Identify");
    }

    public String buildGetRecordQuery(String identifier, String metadataPrefix) {
        return query("GetRecord", "identifier", identifier, "metadataPrefix", metadataPrefix);
    }

    public String buildListIdentifiersQuery(String metadataPrefix, String from, String until, String set) {
        return query("ListIdentifiers", "metadataPrefix", metadataPrefix, "from", from, "until", until, "set", set);
    }

    /**
     * With a resumption token the token is the only argument besides the verb, as the OAI-PMH
     * protocol requires, so no prefix, dates or set are added.
     */
    public String buildListIdentifiersQuery(ResumptionToken resumptionToken) {
        return query("ListIdentifiers", "resumptionToken", resumptionToken.getId());
    }

    public String buildListRecordsQuery(String metadataPrefix, String from, String until, String set) {
        return query("ListRecords", "metadataPrefix", metadataPrefix, "from", from, "until", until, "set", set);
    }

    public String buildListRecordsQuery(ResumptionToken resumptionToken) {
        return query("ListRecords", "resumptionToken", resumptionToken.getId());
    }

    public String buildListMetadataFormatsQuery(String identifier) {
        return query("ListMetadataFormats", "identifier", identifier);
    }

    public String buildListSetsQuery() {
        return query("ListSets");
    }

    public String buildListSetsQuery(ResumptionToken resumptionToken) {
        return query("ListSets", "resumptionToken", resumptionToken.getId());
    }

    private String query(String verb, String... arguments) {
        StringBuilder query = new StringBuilder(baseUrl).append(baseUrl.contains("?") ? '&' : '?').append("verb=").append(verb);
        // Arguments are name, value pairs; stepping by two while i + 1 < length drops a trailing
        // name without a value. Example: buildListRecordsQuery("oai_dc", null, null,
        // "math:algebra") gives "...verb=ListRecords&metadataPrefix=oai_dc&set=math%3Aalgebra".
        for (int i = 0; i + 1 < arguments.length; i += 2) {
            if (arguments[i + 1] != null) {
                query.append('&').append(arguments[i]).append('=').append(encode(arguments[i + 1]));
            }
        }
        return query.toString();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the checked exception is
            // rewrapped as unchecked instead of being declared.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

}
