/*
 * Exports stored records as serialized metadata strings into a MongoDB collection. main builds the
 * Spring context from client.xml, then calls readArgs, initialize and iterateBySpringer in that
 * order. readArgs fills dataset, dbName and collectionName, and initialize opens the Mongo
 * connection and picks the target collection from them. The loop then pages through the store,
 * turns each Document's metadata into a string with writerSupport and inserts it keyed by record
 * uid. The context is closed in finally even when a step throws.
 */
package pl.edu.sybeto.synat.sdk.client;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.joda.time.LocalDateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.RecordIterator;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.DocumentFactory;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.writer.WriterSupport;

/**
 * Prosty przykład klienta SDK ....
 */
@Component
public class BWMetaReaderExample {
    
    @SynatServiceRef(serviceId = "Store")
    private StatelessStore store;
    
    @Autowired
    private DocumentFactory documentFactory;
    
    @Autowired
    private WriterSupport<YExportable> writerSupport;
    
    private MongoClient connection;
    /**
     * connection and collection are set by initialize and stay null before it, so
     * saveBwmetaToMongo relies on main having called initialize first.
     */
    private DBCollection collection;
    
    /**
     * Optional dataset name from args[0]. A null value or "-" turns off the dataset tag filter in
     * iterateBySpringer, while it still shapes the default database name.
     */
    String dataset;
    String dbName;
    String collectionName;
    
    /**
     * Synat context with all services configured
     */
    public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext appContext = new ClassPathXmlApplicationContext("client.xml");
        BWMetaReaderExample client = appContext.getBean(BWMetaReaderExample.class);
        try {
          client.readArgs(args);
          client.initialize();
          client.iterateBySpringer();
        } finally {
            appContext.close();
        }
    }

    /**
     * Maps positional args to settings with defaults. ["abc"] gives dataset abc, dbName abc_wh and
     * collectionName bwmeta, while no args gives dataset null and dbName all_wh. A second and
     * third argument override the database and collection.
     */
    private void readArgs(String[] args) {
        if(args.length>0) {
            dataset = args[0];
        } 
        if(args.length>1) {
            dbName = args[1]; 
        } else if (dataset!=null){
            dbName = dataset+"_wh";
        } else {
            dbName = "all_wh";
        }
        if(args.length>2) {
            collectionName = args[2];
        } else {
            collectionName = "bwmeta";
        }
    }
    private void initialize() throws UnknownHostException {
        ServerAddress dbAddress = new ServerAddress(System.getProperty("store.mongodb.host", "127.0.0.1"),
                Integer.getInteger("store.mongodb.port", 7110));
        connection = new MongoClient(dbAddress);
        collection = connection.getDB(dbName).getCollection(collectionName);
    }
    
    
    private void iterateBySpringer() throws IOException {
        RecordConditions conditions = new RecordConditions();

        // A blank dataset or "-" leaves conditions empty, so all records are counted and iterated.
        if(StringUtils.isNotBlank(dataset)&&!"-".equals(dataset)) {
            conditions.withTags("dataset:"+dataset);
        }
        // The total is read once up front and used only for progress output.
        long allRecords = store.countRecords(conditions );
        System.out.println("allRecords="+allRecords);
        // Records are fetched through the iterator with 1000 as its third argument;
        // try-with-resources closes it when the loop ends or throws.
        try (RecordIterator iterator = new RecordIterator(store,conditions , 1000)) {
            int counter = 0;
            long startTime = System.currentTimeMillis();
            while(iterator.hasNext()) {
                Record  record = iterator.next();
                counter++;
                if(counter%1000==0) {
                    long currTime = System.currentTimeMillis();
                    long dur = currTime-startTime;
                    // Linear extrapolation of the finish time. With 1000 of 50000 records done
                    // after 20000 ms, eta is start + 20000*50000/1000 = start + 1000000 ms, about
                    // 16.7 minutes after start. The arithmetic is in long because allRecords is
                    // long.
                    long expectedEofTime =startTime+dur*allRecords/counter;
                    LocalDateTime expectedLocalTime = new LocalDateTime(expectedEofTime);
                    // Percentage uses integer division, so 1000 of 50000 prints 2%. The eta prints
                    // as hour, minute and day of month.
                    System.out.println(counter + "/" + allRecords + "="+(counter*100/allRecords)+"%"+", eta:" +expectedLocalTime.toString("HH:mm dd"));
                }
                

                // Per-record catch: a failing fetch, serialization or insert prints its stack
                // trace and the loop moves on to the next record.
                try {
                    NativeDocument document = documentFactory.getDocument(record);
                    // Only Document instances are exported; other NativeDocument results are
                    // skipped without output.
                    if(document instanceof Document) {
                        String bwmeta = writerSupport.write(((Document<?>)document).getMetadata());
                        saveBwmeta(record.getIdentifier().getUid(),bwmeta);
                    }
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveBwmeta(String uid, String bwmeta) {
        saveBwmetaToMongo(uid, bwmeta);
    }

    /**
     * Stores one Mongo document per record, with the record uid as _id and the serialized text
     * under bwmeta. Any exception from insert reaches the per-record catch in iterateBySpringer.
     */
    private void saveBwmetaToMongo(String uid, String bwmeta) {
        DBObject obj = new BasicDBObject();
        obj.put("_id",uid);
        obj.put("bwmeta",bwmeta);
        collection.insert(obj);
    }
    

    
}
