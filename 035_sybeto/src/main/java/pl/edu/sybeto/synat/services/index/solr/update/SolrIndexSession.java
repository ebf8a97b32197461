/*
 * Turns fulltext documents into SolrInputDocuments and sends adds and deletes directly to the
 * given SolrServer. Nothing is buffered in the session, so changes wait on the server until commit
 * or rollback. The opened flag starts true and turns false only after a commit or rollback
 * succeeds; add and delete do not read it. Every SolrJ failure is rethrown as
 * GeneralServiceException.
 */
package pl.edu.sybeto.synat.services.index.solr.update;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.util.ClientUtils;
import org.apache.solr.common.SolrInputDocument;

import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextCategorizedDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextDocumentField;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;

/**
 * A session of changes sent to a Solr server; commit or rollback ends it. A categorized field is
 * written as the field "name_categorization".
 */
public class SolrIndexSession implements IndexSession {

    private final SolrServer server;
    /**
     * volatile, so isOpened sees a change made by another thread.
     */
    private volatile boolean opened = true;

    public SolrIndexSession(SolrServer server) {
        this.server = server;
    }

    @Override
    public void add(Collection<? extends FulltextIndexDocument> documents) {
        List<SolrInputDocument> solrDocuments = new ArrayList<SolrInputDocument>();
        for (FulltextIndexDocument document : documents) {
            SolrInputDocument solrDocument = new SolrInputDocument();
            // The document boost is copied as given; field boosts below default to 1.0 when null.
            solrDocument.setDocumentBoost(document.getBoost());
            // id is always written first from getId, so the unique key does not depend on the
            // field list.
            solrDocument.addField("id", document.getId());
            for (FulltextDocumentField field : document.getFields()) {
                // the document's id once, also where a builder wrote it as a field
                if (!"id".equals(field.getName())) {
                    // Each plain field is sent as its string value, so typed values reach Solr as
                    // text.
                    solrDocument.addField(field.getName(), field.getStringValue(), field.getBoost() != null ? field.getBoost() : 1.0f);
                }
            }
            for (FulltextCategorizedDocumentField field : document.getCategorizedFields()) {
                // Categorized fields carry no boost; the name_categorization suffix matches the
                // names SolrMapper searches.
                solrDocument.addField(field.getName() + "_" + field.getCategorization(), field.getValue());
            }
            solrDocuments.add(solrDocument);
        }
        try {
            // An empty batch makes no server call.
            if (!solrDocuments.isEmpty()) {
                server.add(solrDocuments);
            }
        } catch (SolrServerException | IOException e) {
            throw new GeneralServiceException(e, "Cannot add documents to the index");
        }
    }

    @Override
    public void delete(Collection<String> ids) {
        try {
            if (!ids.isEmpty()) {
                // The ids are copied into a list because deleteById takes a List.
                server.deleteById(new ArrayList<String>(ids));
            }
        } catch (SolrServerException | IOException e) {
            throw new GeneralServiceException(e, "Cannot delete documents from the index");
        }
    }

    @Override
    public void delete(String field, String value) {
        try {
            // Other values are escaped, so a value of a:b deletes by the query field:a\:b.
            server.deleteByQuery(field + ":" + ("*".equals(value) ? value : ClientUtils.escapeQueryChars(value)));
        } catch (SolrServerException | IOException e) {
            throw new GeneralServiceException(e, "Cannot delete documents from the index");
        }
    }

    @Override
    public void commit() {
        try {
            // Solr commit and rollback act on all pending changes of the server, including those
            // sent through other sessions that share it.
            server.commit();
            // Set only after the server call succeeds, so a failed commit leaves the session open.
            opened = false;
        } catch (SolrServerException | IOException e) {
            throw new GeneralServiceException(e, "Cannot commit the index");
        }
    }

    @Override
    public void rollback() {
        try {
            server.rollback();
            opened = false;
        } catch (SolrServerException | IOException e) {
            throw new GeneralServiceException(e, "Cannot roll back the index");
        }
    }

    @Override
    public boolean isOpened() {
        return opened;
    }
}
