/*
 * Demonstrates the full-text index service from start to end. It loads a Spring XML context and
 * takes the index bean from it. It resets the index resources and starts the service. It adds two
 * documents in one batch, runs a query on the name field and prints the plain and highlighted name
 * and surname of each hit. Last, it shuts the service down and closes the context. The order
 * matters: resources must be ready before startup, the documents must be committed before the
 * search, and shutdown comes before the context closes.
 */
package pl.edu.sybeto.synat.sdk.index;

import org.apache.commons.lang.StringUtils;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.FulltextIndexDocument;
import pl.edu.sybeto.synat.api.services.index.fulltext.document.impl.FulltextIndexDocumentImpl;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest;
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResult;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.FulltextSearchResults;
import pl.edu.sybeto.synat.api.services.index.fulltext.result.ResultField;
import pl.edu.sybeto.synat.api.services.index.fulltext.schema.FulltextIndexSchema;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.services.index.solr.SolrIndexService;

public class IndexSamples {

    public static void main(String[] args) {
        ConfigurableApplicationContext ctx = new GenericXmlApplicationContext("classpath:fulltext-index-context.xml");
        // The cast is unchecked. The bean id must match the one declared in
        // fulltext-index-context.xml, and a bean of another class fails here with a
        // ClassCastException.
        SolrIndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema> index = (SolrIndexService<FulltextIndexDocument, FulltextSearchQuery, FulltextSearchResults, FulltextIndexSchema>) ctx.getBean("fulltext-index");
        if (index instanceof ServiceResourceLifecycleAware) {
            ResourcesValidationResult validationResult = ((ServiceResourceLifecycleAware) index).validateResources();
            // Resources are dropped only when validation reports VALID, and they are always
            // initialized afterwards. So every run starts from fresh resources, and documents from
            // an earlier run do not show up in the results.
            if (validationResult.getResult() == ResourcesValidationResult.RESULT.VALID) {
                ((ServiceResourceLifecycleAware) index).dropResources();
            }
            ((ServiceResourceLifecycleAware) index).initializeResources();
        }

        // Startup runs only after the resources have been initialized, because the service works
        // against them.
        if (index instanceof ServiceLifecycleAware) {
            ((ServiceLifecycleAware) index).startup();
        }

        FulltextIndexDocument doc1 = new FulltextIndexDocumentImpl();
        doc1.setId("janKowalski");
        doc1.addField("name", "Jan Chryzostom");
        doc1.addField("surname", "Kowalski");
        doc1.addField("nip", "123-456-78-90");
        doc1.addField("address", "ul. Kwiatowa 7, 00-172 Mińsk Mazowiecki");

        FulltextIndexDocument doc2 = new FulltextIndexDocumentImpl();
        doc2.setId("janMaria");
        doc2.addField("name", "Jan Maria");
        doc2.addField("surname", "Nowak");
        doc2.addField("address", "ul. Zielona 8, 00-234 Mińsk Mazowiecki");
        doc2.addField("nip", "123-456-78-91");


        // Both additions are grouped between beginBatch and commitBatch. The search below runs
        // after the commit, so it can see both documents.
        index.beginBatch();
        index.addDocuments(doc1, doc2);
        index.commitBatch();

        // The results format asks for the name and surname fields, and the only criterion matches
        // the term "Jan" in the name field.
        FulltextSearchQuery query = new FulltextSearchQuery(
                0, 10, new ResultsFormat(new FieldRequest("name", true), new FieldRequest("surname", true)),
                new SearchCriterion[]{new FieldCriterion("name", "Jan")});

        FulltextSearchResults results = index.performSearch(query);
        System.out.println("Results count:" + results.getCount());
        for (FulltextSearchResult item : results.getResults()) {
            // These start as null for each hit. If a hit has no name or surname field, the
            // printout shows the word "null".
            String highlightedName = null;
            String highlightedSurname = null;
            String name = null;
            String surname = null;
            for (ResultField field : item.getFields()) {
                if (field.getName().equals("name")) {
                    // The single-argument StringUtils.join concatenates array elements with no
                    // separator. Several values of one field are therefore run together, and a
                    // null array yields null.
                    name = StringUtils.join(field.getValues());
                    highlightedName = StringUtils.join(field.getHighlightedValues());
                }
                if (field.getName().equals("surname")) {
                    surname = StringUtils.join(field.getValues());
                    highlightedSurname = StringUtils.join(field.getHighlightedValues());
                }
            }
            System.out.print("Found " + name + " " + surname + ";");
            System.out.println("highlighted values " + highlightedName + " " + highlightedSurname + ";");
        }


        // The service is shut down before the context closes.
        if (index instanceof ServiceLifecycleAware) {
            ((ServiceLifecycleAware) index).shutdown();
        }
        // Closing the context releases the beans Spring created. No index call is valid after this
        // line.
        ctx.close();
    }
}
