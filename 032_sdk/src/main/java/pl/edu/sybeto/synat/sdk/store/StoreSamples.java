/*
 * Demonstrates the record store. The program loads a Spring context and takes the store bean from
 * it. It resets the store resources and starts the service. Over three batches it builds a record
 * with a tag and three attached parts, and prints the record version after each commit. It then
 * adds a second record with a different tag, prints the first record's tags, and lists records by
 * tag before shutting down. Each set of changes sits between beginBatch and commitBatch, and every
 * fetch follows a commit.
 */
package pl.edu.sybeto.synat.sdk.store;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.commons.lang.StringUtils;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericXmlApplicationContext;

import pl.edu.sybeto.synat.api.services.ServiceLifecycleAware;
import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecord;
import pl.edu.sybeto.synat.api.services.store.model.YRecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;

public class StoreSamples {


    public static void main(String[] args) {
        // stworzenie kontekstu
        ApplicationContext ctx = new GenericXmlApplicationContext("classpath:store-mongodb-context.xml");
        // The bean id "store" must exist in store-mongodb-context.xml, and the bean must implement
        // Store, or the cast throws.
        Store store = (Store) ctx.getBean("store");

        if (store instanceof ServiceResourceLifecycleAware) {
            ResourcesValidationResult validationResult = ((ServiceResourceLifecycleAware) store).validateResources();
            // Resources are dropped only if validation reports VALID, then always initialized, so
            // records from earlier runs are removed.
            if (validationResult.getResult() == ResourcesValidationResult.RESULT.VALID) {
                ((ServiceResourceLifecycleAware) store).dropResources();
            }
            ((ServiceResourceLifecycleAware) store).initializeResources();
        }

        if (store instanceof ServiceLifecycleAware) {
            ((ServiceLifecycleAware) store).startup();
        }


        // utworzenie rekordu
        YRecordId recordId = new YRecordId("rekord1");

        // The record, its tag and its first source part are committed together in one batch.
        store.beginBatch();
        store.addRecord(recordId);
        store.addTags(recordId, new String[]{"testTaga"});
        // String.getBytes uses the platform default charset, so the bytes stored for non-ASCII
        // text depend on the machine running this.
        store.attachPart(recordId, Store.PartType.SOURCE, "metadata/bwmeta", new ByteArrayInputStream("...jakiś xml...".getBytes()));
        store.commitBatch();

        // The version is read right after each commit, so the three printouts show how each
        // committed batch affects it.
        System.out.println("Aktualna wersja rekordu to " + store.fetchRecord(recordId).getIdentifier().getVersion());

        store.beginBatch();
        // This part is attached as DERIVED, unlike the two SOURCE parts, and goes into its own
        // batch.
        store.attachPart(recordId, Store.PartType.DERIVED, "metadata/enhancedBwmeta", new ByteArrayInputStream("...wzbogacone dane...".getBytes()));
        store.commitBatch();

        System.out.println("Aktualna wersja rekordu to " + store.fetchRecord(recordId).getIdentifier().getVersion());

        store.beginBatch();
        store.attachPart(recordId, Store.PartType.SOURCE, "contents/pages.pdf", new ByteArrayInputStream("...treść dokumentu...".getBytes()));
        store.commitBatch();

        System.out.println("Aktualna wersja rekordu to " + store.fetchRecord(recordId).getIdentifier().getVersion());

        // The second record gets a different tag, which gives the tag listing below a record that
        // does not carry "testTaga".
        YRecordId recordId2 = new YRecordId("rekord2");

        store.beginBatch();
        store.addRecord(recordId2);
        store.addTags(recordId2, new String[]{"testTaga2"});
        store.commitBatch();


        YRecord record = store.fetchRecord(recordId);
        // The tags collection is turned into an array and joined with no separator, so several
        // tags would print run together.
        System.out.println("Tagi w rekordzie " + StringUtils.join(record.getTags().toArray()));

        // The listing starts from emptyCondition and then narrows it to records that carry the tag
        // "testTaga".
        for(YRecordId listedId : store.listRecords(new YRecordConditions().emptyCondition().withTags(new String[]{"testTaga"}), 10).getItems()) {
            System.out.println("Rekord z tagiem 'testTaga': " + listedId );
        }

        if (store instanceof ServiceLifecycleAware) {
            ((ServiceLifecycleAware) store).shutdown();
        }

    }
}
