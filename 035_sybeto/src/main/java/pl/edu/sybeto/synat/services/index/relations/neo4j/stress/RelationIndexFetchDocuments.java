/*
 * Command-line benchmark for reading the relation index. For each run it takes record ids from the
 * shared MongoDB store. For every id it runs one query type and reads all pages of the result. It
 * then prints the amount, the method name and the elapsed milliseconds.
 */
package pl.edu.sybeto.synat.services.index.relations.neo4j.stress;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.index.relations.RelationIndexService;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchAllAncestorsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchChildrenQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.FetchCustomObjectsQuery;
import pl.edu.sybeto.synat.api.services.index.relations.query.RelationDataType;
import pl.edu.sybeto.synat.api.services.index.relations.query.criteria.RelationalCriterionBuilder;
import pl.edu.sybeto.synat.api.services.index.relations.query.order.RelationOrder;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ListingResult;

public class RelationIndexFetchDocuments {

    /**
     * Results are thrown away; only the time spent draining every page for each id matters.
     */
    public void fetchAncestors(RelationIndexService relationIndexService, int amount) {
        List<String> ids = getIds(amount);
        for (String id : ids) {
            RelationIndexStressUtils.getAllItems(new FetchAllAncestorsQuery(id, RelationDataType.ALL), relationIndexService);
        }
    }

    /**
     * Same pattern as fetchAncestors, but with a children query for each id.
     */
    public void fetchChildren(RelationIndexService relationIndexService, int amount) {
        List<String> ids = getIds(amount);
        for (String id : ids) {
            RelationIndexStressUtils.getAllItems(new FetchChildrenQuery(id, RelationDataType.ALL), relationIndexService);
        }
    }

    /**
     * Builds a criterion that the attribute "id" equals the record id, with false passed as given,
     * and no ordering.
     */
    public void fetchCustomObjects(RelationIndexService relationIndexService, int amount) {
        List<String> ids = getIds(amount);
        for (String id : ids) {
            RelationIndexStressUtils.getAllItems(new FetchCustomObjectsQuery(
                    new RelationalCriterionBuilder().whereAttributeEquals("id", id, false).getValue(), RelationDataType.ALL,
                    new RelationOrder[0]), relationIndexService);
        }
    }

    /**
     * Nine runs in a fixed order: each of the three query types with 1000, 10000 and 100000 ids.
     * All runs share one service from the Spring context.
     */
    public static void main(String[] argv) {
        GenericXmlApplicationContext fsxac = new GenericXmlApplicationContext("classpath:integration-resources-neo4j.xml");
        RelationIndexService relationIndexService = fsxac.getBean("relationIndexService", RelationIndexService.class);

        RelationIndexFetchDocuments relationIndexFetchDocuments = new RelationIndexFetchDocuments();
        invokeMethodAndMeasureTime(relationIndexService, 1000, "fetchAncestors", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 10000, "fetchAncestors", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 100000, "fetchAncestors", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 1000, "fetchChildren", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 10000, "fetchChildren", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 100000, "fetchChildren", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 1000, "fetchCustomObjects", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 10000, "fetchCustomObjects", relationIndexFetchDocuments);
        invokeMethodAndMeasureTime(relationIndexService, 100000, "fetchCustomObjects", relationIndexFetchDocuments);
    }

    /**
     * Chooses the method by exact name match; an unknown name runs nothing but still prints a line
     * with a near-zero time.
     */
    private static void invokeMethodAndMeasureTime(RelationIndexService relationIndexService, int amount, String methodName, RelationIndexFetchDocuments relationIndexFetchDocuments) {
        // The clock starts before getIds is called inside the fetch method, so the printed time
        // includes listing the ids from MongoDB.
        long startTime = System.currentTimeMillis();
        if (methodName.equals("fetchAncestors")) {
            relationIndexFetchDocuments.fetchAncestors(relationIndexService, amount);
        } else if (methodName.equals("fetchChildren")) {
                relationIndexFetchDocuments.fetchChildren(relationIndexService, amount);
            } else if (methodName.equals("fetchCustomObjects")) {
                    relationIndexFetchDocuments.fetchCustomObjects(relationIndexService, amount);
                }
        // Prints a line such as "1000, fetchAncestors, 5321", with the last value in milliseconds.
        System.out.println(amount+", " + methodName + ", " + (System.currentTimeMillis()-startTime));
    }

    /**
     * Passes amount to listRecords with empty conditions and returns the uid of each record it
     * gets back, so the list can be shorter than amount if fewer records come back.
     */
    private static List<String> getIds(int amount) {
        List<String> ids = new ArrayList<String>();
        ListingResult<YRecordId> lResult = RelationIndexStressUtils.getMongodbInstance().listRecords(new YRecordConditions(), amount);
        for (YRecordId yRecordId: lResult.getItems()) {
            ids.add(yRecordId.getUid());
        }
        return ids;
    }
}
