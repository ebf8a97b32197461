/*
 * Exception for a failed query parse that keeps the field and query for callers and embeds them in
 * its message. For example, field=title and query=x give "Parsing query failed (field=title,
 * query=[x]).".
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.exception;

import pl.edu.sybeto.synat.api.services.index.exception.internal.InternalSearchException;

public class SearchQueryXMLParserException extends InternalSearchException {
    private static final long serialVersionUID = 9188789427662316608L;
    private final String field;
    private final String query;
    public SearchQueryXMLParserException(String field, String query, Throwable cause) {
        super("Parsing query failed (field=" + field + ", query=[" + query + "]).", cause);
        this.field = field;
        this.query = query;
    }
    public String getField() {
        return field;
    }

    public String getQuery() {
        return query;
    }

}
