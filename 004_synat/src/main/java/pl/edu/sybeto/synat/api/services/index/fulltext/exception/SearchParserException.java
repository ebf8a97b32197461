/*
 * Exception for a search query that failed to parse. It keeps the field and the query text for
 * callers and also puts them into the message. The second constructor puts a caller-supplied
 * message in front of the same "(field=..., query=[...])." suffix that the first one uses after
 * its fixed text.
 */
package pl.edu.sybeto.synat.api.services.index.fulltext.exception;

import pl.edu.sybeto.synat.api.services.index.exception.internal.InternalSearchException;

public class SearchParserException extends InternalSearchException {
    private static final long serialVersionUID = 4727134919003032108L;
    private final String field;
    private final String query;
    public SearchParserException(String field, String query, Throwable cause) {
        super("Parsing of query failed (field=" + field + ", query=[" + query + "]).", cause);
        this.field = field;
        this.query = query;
    }
    public SearchParserException(String field, String query,String msg, Throwable cause) {
        super(msg + " (field=" + field + ", query=[" + query + "]).", cause);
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
