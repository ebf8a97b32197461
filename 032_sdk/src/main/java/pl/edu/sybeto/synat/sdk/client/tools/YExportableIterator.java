/*
 * Iterator over a MongoDB collection that yields Y-model objects parsed from LZ4-compressed BWmeta
 * 2.1.0 parts of PSJD documents, in descending _id order. hasNext reads ahead into cachedElement
 * and next hands that element back. When a cursor runs dry, a new query starts below lastToken,
 * the last _id read, so iteration resumes where it stopped. Parts that fail to decompress or parse
 * yield null and are skipped by readNotNullRecord.
 */
package pl.edu.sybeto.synat.sdk.client.tools;

import com.mongodb.DBCollection;
import com.mongodb.DBCursor;
import com.mongodb.DBObject;
import com.mongodb.MongoClient;
import com.mongodb.QueryBuilder;
import com.mongodb.ServerAddress;

import java.io.ByteArrayInputStream;
import java.io.Reader;
import java.net.UnknownHostException;
import java.util.Iterator;
import java.util.List;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

import org.apache.commons.io.input.XmlStreamReader;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.model.bwmeta.y.YExportable;
import pl.edu.sybeto.model.transformers.MetadataReader;
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants;
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers;

public class YExportableIterator implements Iterator<YExportable> {

    private LZ4Factory lz4Factory = LZ4Factory.fastestInstance();

    private MongoClient connection;
    private DBCollection collection;

    /**
     * Buffer sizes are these multiples of the stored length "l": for l = 1000 the first attempt
     * allows 1100 bytes and the retry allows 2000.
     */
    private final static Float MIN_BUFFER_SIZE_MULTIPLIER = 1.1f;

    private final static Float MAX_BUFFER_SIZE_MULTIPLIER = 2f;

    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Reads the compressed bytes from "c" and the length from "l", which must be stored as a
     * 64-bit integer for the Long cast.
     */
    private byte[] decompress(DBObject partDbObject) {

        byte[] compressedContent = (byte[]) partDbObject.get("c");
        long partSize = (Long)partDbObject.get("l");

        // retry with a larger output buffer if the first guess is too small
        int outputSize = (int) (MIN_BUFFER_SIZE_MULTIPLIER * partSize);
        try {
            return lz4Factory.safeDecompressor().decompress(compressedContent,  outputSize);
        } catch (LZ4Exception ex) {
            outputSize = (int) (MAX_BUFFER_SIZE_MULTIPLIER * partSize);
            // If this second attempt also fails, the LZ4Exception reaches readYExportable, which
            // logs it and returns null.
            return lz4Factory.safeDecompressor().decompress(compressedContent,  outputSize);
        }
        
    }
    
	public YExportableIterator() throws UnknownHostException  {
		this("mongo.example", 27017, "synat_trunk_publications", "publications");
		
	}
	
	/**
	 * The client opens here and stays open until finalize.
	 */
	public YExportableIterator(String host, int port, String dbName, String collectionName)  throws UnknownHostException{
		
		ServerAddress dbAddress = new ServerAddress(host, port);
        
        connection = new MongoClient(dbAddress);
        
        this.collection = connection.getDB(dbName).getCollection(collectionName);
	}
	    
	
	/**
	 * This is the only place the shown code closes the client, so the connection lives until
	 * garbage collection.
	 */
	@Override
	protected void finalize() throws Throwable {
		this.connection.close();
	}

	DBCursor currentCursor;
	String lastToken;
	
	/**
	 * With a token, only _id values below it match; combined with the descending sort, the query
	 * continues after the last record read. For example, token "b" gives the ids under "b",
	 * largest first.
	 */
	private DBCursor query(String token) {
		
		QueryBuilder queryBuilder = QueryBuilder.start().put("t.dataset").is("PSJD");
        if (StringUtils.isNotBlank(token)) {
        	queryBuilder.put("_id").lessThan(token);
        }
        
        DBObject query = queryBuilder.get();
        // The projection keeps _id plus only the first element of "p" whose "n" names the BWmeta
        // 2.1.0 format.
        DBObject queryKeys = QueryBuilder.start("p").elemMatch(QueryBuilder.start("n").is("metadata/BWmeta-2.1.0").get()).get();
        DBObject orderBy = QueryBuilder.start("_id").is(-1).get();
        return collection.find(query, queryKeys).sort(orderBy);
	        
	}

	@Override
	public synchronized boolean hasNext() {
		if (cachedElement != null) {
			return true;
		}
		cachedElement = readNotNullRecord();
		return cachedElement != null;
	}
	boolean finished = false;
	
	private void refreshCursorIfNeeded() {
		if (finished) {
			return;
		}
		// A new query is issued only when there is no cursor or the current one is drained.
		if (currentCursor == null || !currentCursor.hasNext()) {
			currentCursor = query(lastToken);
		}
			
		
	}
		
	MetadataReader<YExportable> yModelReader = SynatMetadataTransformers.BTF.getReader(
				BwmetaTransformerConstants.BWMETA_2_1,
                BwmetaTransformerConstants.Y);

    
    YExportable cachedElement;
    
    /**
     * XmlStreamReader works out the character encoding from the bytes. Only the first object read
     * is returned, and any failure is logged and turned into null.
     */
    private YExportable readYExportable(DBObject inner) {
    	
		try {
			byte[] bytes = decompress(inner);
			Reader reader = new XmlStreamReader(new ByteArrayInputStream(bytes));
			List<YExportable> exportable = this.yModelReader.read(reader);
			if (exportable == null || exportable.isEmpty()) {
				return null;
			}
			return exportable.iterator().next();
		} catch (Exception ex) {
			logger.warn("Exception while parsing...", ex);	
			return null;
		}
    }
    
	private YExportable readRecordFromCursor() {
		
		DBObject obj = currentCursor.next();
		// lastToken is set before parsing, so a record that fails to parse is not fetched again by
		// the next query.
		this.lastToken = (String)(obj.get("_id"));
		Object p = obj.get("p");
		if (p instanceof Iterable<?>) {
			Iterable<?> pieces = (Iterable<?>)p;
			Iterator<?> iterator = pieces.iterator();
			while(iterator.hasNext()) {
				Object inner = iterator.next();
				if (inner instanceof DBObject) {
					return readYExportable((DBObject)inner);
				}
			}
			return null;
		} else {
			// A document without a "p" array has no part in the requested format and is skipped.
			return null;
		}
    }
	
	/**
	 * Returns null when no record is left rather than throwing NoSuchElementException.
	 */
	@Override
	public synchronized YExportable next() {
		if (cachedElement != null) {
			YExportable result = cachedElement;
			cachedElement = null;
			return result;
		}
		return readNotNullRecord();
	}

	private YExportable readNotNullRecord() {
		if (finished) {
			return null;
		}
		YExportable exportable;
		// Loops past records that give null until one parses or a fresh query has nothing left.
		do {	
			refreshCursorIfNeeded();
			if (currentCursor == null || !currentCursor.hasNext()) {
				exportable = null;
				break;
			}
			exportable = readRecordFromCursor();
		} while(!finished && exportable == null);
		return exportable;
	}

	@Override
	public void remove() {
		//nop
	}


}
