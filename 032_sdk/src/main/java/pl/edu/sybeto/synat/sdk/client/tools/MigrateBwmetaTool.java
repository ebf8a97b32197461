/*
 * Command-line migration that reads records from the Store service, turns each record's document
 * metadata into BWmeta XML and inserts it into a MongoDB collection keyed by the record uid. main
 * loads the Spring context from client.xml and then calls readArgs, initialize and
 * iterateBySpringer in that order, because the database and collection names that initialize needs
 * are set by readArgs. Any record that fails to convert or save is printed and skipped, so the run
 * continues.
 */
package pl.edu.sybeto.synat.sdk.client.tools;

import com.mongodb.BasicDBObject;
import com.mongodb.DBCollection;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.ServerAddress;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.commons.io.IOUtils;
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
 * Fetched as a bean from the Spring context in main, which is what fills the injected fields
 * below.
 */
@Component
public class MigrateBwmetaTool {

	@SynatServiceRef(serviceId = "Store")
    private StatelessStore store;
	
	@Autowired
	private DocumentFactory documentFactory;
	
	@Autowired
    private WriterSupport<YExportable> writerSupport;
	
	/**
	 * Set by initialize; iterateBySpringer needs them through saveBwmetaToMongo.
	 */
	private MongoClient connection;
    private DBCollection collection;
    
    /**
     * A blank or "-" dataset means no tag filter; a non-null dataset also gives the default
     * database name and the file directory.
     */
    String dataset;
    String dbName;
    String collectionName;
    
    
	public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("client.xml");
        
        MigrateBwmetaTool client = applicationContext.getBean(MigrateBwmetaTool.class);
        try {
            client.readArgs(args);
            client.initialize();
            client.iterateBySpringer();
        } finally {
            // Closed in finally, so the context is released even when an argument, connection or
            // iteration step throws.
            applicationContext.close();
        }
    }
	
	/**
	 * Positional arguments: dataset, database, collection. With ["abc"] the result is dataset abc,
	 * database abc_wh, collection bwmeta; with no arguments it is dataset null, database all_wh,
	 * collection bwmeta.
	 */
	private void readArgs(String[] args) {
    	if (args.length > 0) {
			dataset = args[0];
		}
    	if (args.length > 1) {
			dbName = args[1];
		} else {
			if (dataset != null) {
				dbName = dataset + "_wh";
			} else {
				dbName = "all_wh";
			}
		}
    	if (args.length > 2) {
			collectionName = args[2];
		} else {
			collectionName = "bwmeta";
		}
    	
    }
    private void initialize() throws UnknownHostException {
    	// The MongoDB of the README's container unless the system properties name another.
    	ServerAddress dbAddress = new ServerAddress(System.getProperty("store.mongodb.host", "127.0.0.1"),
    			Integer.getInteger("store.mongodb.port", 7110));
        
        connection = new MongoClient(dbAddress);
        
        collection = connection.getDB(dbName).getCollection(collectionName);
	}
	
	
	/**
	 * Counts the matching records first so that progress can be printed as a percentage and a
	 * finish time while the iterator walks them.
	 */
	private void iterateBySpringer() throws IOException {
		RecordConditions conditions = new RecordConditions();
		if (StringUtils.isNotBlank(dataset) && !"-".equals(dataset)) {
			conditions.withTags("dataset:" + dataset);
		}
		long allRecords = store.countRecords(conditions);
		System.out.println("allRecords=" + allRecords);
		
		
		try (RecordIterator iterator = new RecordIterator(store, conditions, 1000)) {
			int counter = 0;
			
			long startTime = System.currentTimeMillis();
			while(iterator.hasNext()) {
				Record record = iterator.next();
				++counter;
				// every 1000 records print progress with an estimated finish time
				if (counter % 1000 == 0) {
					long currTime = System.currentTimeMillis();

					long dur = currTime - startTime;
					// Linear extrapolation: with 50000 records and 1000 done after 20000 ms, the
					// finish time is start + 20000*50000/1000, which is start plus 1000000 ms. The
					// integer percentage printed is 1000*100/50000 = 2.
					long expectedEofTime = startTime + (dur * allRecords) / counter;
					LocalDateTime expectedLocalTime = new LocalDateTime(expectedEofTime);
					System.out.println(counter + "/" + allRecords + "=" + (counter * 100 / allRecords) +"%, eta:" + expectedLocalTime.toString("HH:mm dd"));
					
				
				}
				// Catching per record keeps one bad record from ending the whole migration.
				try {
					NativeDocument document = documentFactory.getDocument(record);
					// Only Document instances carry metadata to write; other NativeDocument kinds
					// are passed over silently.
					if (document instanceof Document) {
						String bwmeta = writerSupport.write(((Document)document).getMetadata());
						saveBwmeta(record.getIdentifier().getUid(), bwmeta);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				

			}
		}
	}

	
	
	private void saveBwmeta(String uid, String bwmeta) {
		
		saveBwmetaToMongo(uid, bwmeta);
		
	}
	
	/**
	 * The uid is the _id, so a second insert of the same uid is rejected by MongoDB's unique _id
	 * index, and the per-record handler prints it.
	 */
	private void saveBwmetaToMongo(String uid, String bwmeta) {
		DBObject obj = new BasicDBObject();
		obj.put("_id", uid);
		obj.put("bwmeta", bwmeta);
		collection.insert(obj);
		
	}
	
	/**
	 * Writes /tmp/<dataset>/<uid>.xml with the platform default encoding; the directory must
	 * already exist, IO errors are printed and the writer is always closed.
	 */
	private void saveBwmetaToFile(String uid, String bwmeta) {
		String path = "/tmp/" + dataset;
    	String filename =  uid + ".xml";			
    	
    	File file = new File(path, filename);
    	FileWriter writer = null;
    	try {
    		writer = new FileWriter(file);
			writer.write(bwmeta);
			writer.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			IOUtils.closeQuietly(writer);
		}
	}
}
