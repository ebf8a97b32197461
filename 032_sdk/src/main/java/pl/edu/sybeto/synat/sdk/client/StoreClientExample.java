/*
 * A Spring component whose store and user catalog references are filled by the service-ref
 * annotation when client.xml is loaded. main fetches the component from that context, reads one
 * fixed record, logs its tags and closes the context.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;

@Component
public class StoreClientExample {

    /**
     * fetched service reference
     */
    @SynatServiceRef(serviceId="Store")
    private StatelessStore store;
    
    @SynatServiceRef(serviceId="UserCatalog")
    private UserCatalog userCatalog;


    private Logger logger = LoggerFactory.getLogger(StoreClientExample.class);

    /**
     * reads a record from the store and logs its tags
     * @param resourceId
     */
    public void readFromStore(String resourceId) {
        // The domains are printed before the store is read, so a failing catalog call stops the
        // method before any record is fetched.
        System.out.println("----"+userCatalog.fetchDomains());
        RecordId id = new RecordId(resourceId);
        Record record = store.fetchRecord(id);
        Set<String> tags = record.getTags();
        // Logs one line per tag; a record with no tags logs nothing.
        for (String tag : tags) {
            logger.info("tag: {}", tag);
        }
    }


    public static void main(String[] args) {
        ClassPathXmlApplicationContext applicationContext = //
                new ClassPathXmlApplicationContext("client.xml");
        StoreClientExample client = applicationContext.getBean(StoreClientExample.class);
        client.readFromStore("bwmeta1.element.baztech-article-BUJ5-0019-0094");

        applicationContext.close();
    }
}
