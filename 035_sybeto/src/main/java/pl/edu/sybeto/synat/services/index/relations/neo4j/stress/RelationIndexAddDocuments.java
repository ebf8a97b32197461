package pl.edu.sybeto.synat.services.index.relations.neo4j.stress;

import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.store.StatefulStore;
import pl.edu.sybeto.synat.api.services.store.StoreDecorator;
import pl.edu.sybeto.synat.common.importer.Importer;
import pl.edu.sybeto.synat.services.index.relations.neo4j.importer.RelationIndexStoreImporterImpl;

/**
 * Standalone import run. It needs the neo4j context and a MongoDB store on the local host.
 */
public class RelationIndexAddDocuments {

    public static void main(String[] argv) {
        StatefulStore statefulStore = new StoreDecorator(RelationIndexStressUtils.getMongodbInstance());
        GenericXmlApplicationContext fsxac = new GenericXmlApplicationContext("classpath:integration-resources-neo4j.xml");

        Importer neo4jImporter = new RelationIndexStoreImporterImpl(statefulStore, (RelationIndexService) fsxac.getBean("relationIndexService", RelationIndexService.class), 10000);
        importData(neo4jImporter);
    }

    private static void importData(Importer importer) {
        long startTime = System.currentTimeMillis();
        importer.importData();
        // Prints the elapsed milliseconds for the whole import.
        System.out.println("Total time import data: " + (System.currentTimeMillis()-startTime) );
    }
}
