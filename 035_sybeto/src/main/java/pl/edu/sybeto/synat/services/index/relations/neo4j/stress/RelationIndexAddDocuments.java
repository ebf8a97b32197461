/*
 * Command-line program that imports records from a MongoDB store into the relation index and
 * prints the total import time in milliseconds. The store comes from the shared stress utilities,
 * and the relation index service comes from the Spring XML context.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.stress;

import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BWMetaDeserializerImpl;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.logic.model.utils.impl.RecordBwmetaExtractorImpl;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexStoreImporterImpl;
import pl.edu.sybeto.synat.services.store.mongodb.StatelessMongoDbStore;
import pl.edu.sybeto.synat.services.store.mongodb.tools.ConditionsConverterImpl;

public class RelationIndexAddDocuments {

    public static void main(String[] argv) {
        StatelessMongoDbStore store = new StatelessMongoDbStore(RelationIndexStressUtils.getMongodbInstance());
        store.setConditionsConverter(new ConditionsConverterImpl());
        GenericXmlApplicationContext fsxac = new GenericXmlApplicationContext("classpath:integration-resources-neo4j.xml");

        // The service is taken from the Spring context by bean name and type; 10000 is passed to
        // the importer as given.
        RelationIndexStoreImporterImpl neo4jImporter = new RelationIndexStoreImporterImpl(store, fsxac.getBean("relationIndexService", RelationIndexService.class), 10000);
        // The extractor is set before importData runs, since the import needs it to read the
        // stored records.
        neo4jImporter.setRecordBwmetaExtractor(new RecordBwmetaExtractorImpl(new BWMetaDeserializerImpl()));
        importData(neo4jImporter);
    }

    private static void importData(Importer importer) {
        long startTime = System.currentTimeMillis();
        importer.importData();
        System.out.println("Total time import data: " + (System.currentTimeMillis()-startTime) );
    }
}
