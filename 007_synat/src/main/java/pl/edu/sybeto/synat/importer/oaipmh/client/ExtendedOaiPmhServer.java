/*
 * Acts as an OAI-PMH client over HTTP-style query URLs. Each verb method asks the
 * ExtendedQueryBuilder for a query string, fetches it as a dom4j Document through the injected
 * DocumentContentReader with an optional user:password authority, and wraps the result in the
 * matching se.kb.oai type. Protocol errors arrive as ErrorResponseException and are logged and
 * rethrown, except that the list-identifiers and list-records variants turn noRecordsMatch into an
 * empty result. setDocumentContentReader must be called before any request, since no constructor
 * sets the reader.
 */
package pl.edu.sybeto.synat.importer.oaipmh.client;

import java.net.URL;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import se.kb.oai.OAIException;
import se.kb.oai.pmh.ErrorResponseException;
import se.kb.oai.pmh.Identification;
import se.kb.oai.pmh.IdentifiersList;
import se.kb.oai.pmh.MetadataFormatsList;
import se.kb.oai.pmh.Record;
import se.kb.oai.pmh.RecordsList;
import se.kb.oai.pmh.ResumptionToken;
import se.kb.oai.pmh.SetsList;

public class ExtendedOaiPmhServer {

    private final Logger logger = LoggerFactory.getLogger(ExtendedOaiPmhServer.class);

    /**
     * Holds the base URL and builds every query string, so all requests from one instance target
     * the same repository.
     */
    private final ExtendedQueryBuilder builder;

    /**
     * Stays null when the single-argument constructors are used, which makes getAuthority return
     * null.
     */
    private String user;

    private String password;

    /**
     * Not set by any constructor; a request made before injection calls a method on null, and the
     * resulting NullPointerException is wrapped in OAIException by the generic catch.
     */
    private DocumentContentReader documentContentReader;

    public ExtendedOaiPmhServer(String url, String user, String password) {
        builder = new ExtendedQueryBuilder(url);
        this.user = user;
        this.password = password;
    }

    public ExtendedOaiPmhServer(String url) {
        builder = new ExtendedQueryBuilder(url);
    }

    /**
     * Delegates through toString, so a null URL throws NullPointerException here rather than
     * OAIException.
     */
    public ExtendedOaiPmhServer(URL url) {
        this(url.toString());
    }

    public String getBaseUrl() {
        return builder.getBaseUrl();
    }

    public Record getRecord(String identifier, String metadataPrefix) throws OAIException {
        // Declared outside the try so the catch block can log it; it is still null in the log if
        // building the query itself throws.
        String query = null;
        try {
            query = builder.buildGetRecordQuery(identifier, metadataPrefix);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new Record(document);
        } catch (ErrorResponseException e) {
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            // Covers anything else the builder, reader or Record constructor throws, so callers
            // only see OAIException.
            throw new OAIException(e);
        }
    }

    public Identification identify() throws OAIException {
        String query = null;
        try {
            query = builder.buildIdentifyQuery();

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new Identification(document);
        } catch (ErrorResponseException e) {
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    public IdentifiersList listIdentifiers(String metadataPrefix) throws OAIException {
        // Passes null for from, until and set, leaving the builder to decide how absent arguments
        // appear in the query.
        return listIdentifiers(metadataPrefix, null, null, null);
    }

    public IdentifiersList listIdentifiers(String metadataPrefix, String from, String until, String set) throws OAIException {
        String query = null;
        try {
            query = builder.buildListIdentifiersQuery(metadataPrefix, from, until, set);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new IdentifiersList(document);
        } catch (ErrorResponseException e) {
            // Checked before logging, so an empty harvest window produces no error log entry.
            if ("noRecordsMatch".equals(e.getCode())) {
                // no matching records yields an empty list, not an error
                return new IdentifiersList(DocumentHelper.createDocument());
            }
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    /**
     * Continues a listing from the token in a previous response; callers page by repeating this
     * call until no token remains.
     */
    public IdentifiersList listIdentifiers(ResumptionToken resumptionToken) throws OAIException {
        String query = null;
        try {
            query = builder.buildListIdentifiersQuery(resumptionToken);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new IdentifiersList(document);
        } catch (ErrorResponseException e) {
            if ("noRecordsMatch".equals(e.getCode())) {
                // no matching records yields an empty list, not an error
                return new IdentifiersList(DocumentHelper.createDocument());
            }
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    public RecordsList listRecords(String metadataPrefix) throws OAIException {
        // Same null defaults as the identifier shortcut above.
        return listRecords(metadataPrefix, null, null, null);
    }

    public RecordsList listRecords(String metadataPrefix, String from, String until, String set) throws OAIException {
        String query = null;
        try {
            query = builder.buildListRecordsQuery(metadataPrefix, from, until, set);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new RecordsList(document);
        } catch (ErrorResponseException e) {
            // Mirrors listIdentifiers: noRecordsMatch becomes a RecordsList over a root-less
            // Document instead of an exception.
            if ("noRecordsMatch".equals(e.getCode())) {
                // no matching records yields an empty list, not an error
                return new RecordsList(DocumentHelper.createDocument());
            }
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    /**
     * Paging counterpart of listRecords; errors other than noRecordsMatch, including a bad or
     * expired token code, are logged and rethrown.
     */
    public RecordsList listRecords(ResumptionToken resumptionToken) throws OAIException {
        String query = null;
        try {
            query = builder.buildListRecordsQuery(resumptionToken);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new RecordsList(document);
        } catch (ErrorResponseException e) {
            if ("noRecordsMatch".equals(e.getCode())) {
                // no matching records yields an empty list, not an error
                return new RecordsList(DocumentHelper.createDocument());
            }
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    public MetadataFormatsList listMetadataFormats() throws OAIException {
        // Passes a null identifier, which the builder receives as is.
        return listMetadataFormats(null);
    }

    public MetadataFormatsList listMetadataFormats(String identifier) throws OAIException {
        String query = null;
        try {
            query = builder.buildListMetadataFormatsQuery(identifier);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new MetadataFormatsList(document);
        } catch (ErrorResponseException e) {
            // Unlike the list-records methods, every error code here propagates, noRecordsMatch
            // included.
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    public SetsList listSets() throws OAIException {
        String query = null;
        try {
            query = builder.buildListSetsQuery();

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new SetsList(document);
        } catch (ErrorResponseException e) {
            // listSets applies no empty-result fallback, so any protocol error reaches the caller.
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    /**
     * Continues a set listing from a previous response's token, with the same error handling as
     * the first page.
     */
    public SetsList listSets(ResumptionToken resumptionToken) throws OAIException {
        String query = null;
        try {
            query = builder.buildListSetsQuery(resumptionToken);

            Document document = documentContentReader.getDocumentContent(query, getAuthority());

            return new SetsList(document);
        } catch (ErrorResponseException e) {
            logger.error("Error in response: {}. Query was: {}", e.getCode(), query);
            throw e;
        } catch (Exception e) {
            throw new OAIException(e);
        }
    }

    protected String getAuthority() {
        // Both credentials must be non-null; with user "u" and password "p" the result is "u:p",
        // while a user without a password yields null and the request goes without authority.
        return (user != null && password != null) ? (user + ':' + password) : null;
    }

    public void setDocumentContentReader(DocumentContentReader documentContentReader) {
        // No null check is made; a later null reader surfaces as a wrapped NullPointerException on
        // the next request.
        this.documentContentReader = documentContentReader;
    }

}
