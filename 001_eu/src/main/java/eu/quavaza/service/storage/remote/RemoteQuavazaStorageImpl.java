/*
 * Exposes a storage to remote callers. Single-record and part reads are delegated unchanged, and
 * content streams are wrapped in SerializableInputStream. iterateRecords opens a server-side
 * iterator, stores it in catalogIteratorMap under a random token and stamps the token's last-use
 * time in validTokenMap. The caller then calls getNextIteratorChunk with that token repeatedly,
 * getting at most MAX_BUFFER_SIZE records per call. An iterator is dropped once it is drained, or
 * by removeOldTokens once its token has been idle longer than sessionTimeout minutes, and
 * setStorage must be called before any read.
 */
package eu.quavaza.service.storage.remote;

import com.healthmarketscience.rmiio.SerializableInputStream;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.QuavazaStorage;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.RemoteQuavazaStorage;
import eu.quavaza.service.storage.RemoteQuavazaStorageIteratorMetadata;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;

/**
 * Exposes an QuavazaStorage to remote callers. Reads pass straight through to the storage. Record
 * iteration stays on the server under a random token, and callers pull the records in chunks.
 */
public class RemoteQuavazaStorageImpl implements RemoteQuavazaStorage {
	private final static Logger log = LoggerFactory.getLogger(RemoteQuavazaStorageImpl.class);

	/**
	 * Idle limit in minutes, because removeOldTokens adds it with plusMinutes.
	 */
	private int sessionTimeout = 120;
	/**
	 * Upper bound on records returned per chunk; 100 fits within the byte range of up to 127.
	 */
	public static final byte MAX_BUFFER_SIZE=100;
	
	/**
	 * Marked transient, so Java serialization of this object leaves the storage out.
	 */
	transient QuavazaStorage storage;
		
	/**
	 * Expires tokens by time of day: with a last use at 10:00 and a 120-minute timeout, the token
	 * is removed once the current time is after 12:00.
	 */
	public void removeOldTokens(){
		log.debug("Removing outdated batch tokens.");
		// Iterating a Collections.synchronizedMap view requires holding the map's own lock, or
		// other threads could change it mid-loop.
		synchronized(validTokenMap){
			Iterator<String> it = validTokenMap.keySet().iterator();
			// Keys are collected first and removed after the loop, because removing from
			// validTokenMap while iterating its keySet would throw
			// ConcurrentModificationException.
			List<String> keysToRemoved = new ArrayList<String>();
			while(it.hasNext()){
				String key = it.next();
				LocalTime value = validTokenMap.get(key);
				if(value.plusMinutes(sessionTimeout).isBefore(new LocalTime())){
					keysToRemoved.add(key);
					catalogIteratorMap.remove(key);
					log.debug("Removed iterator for token {} with last usage time: {}.", key, value);
				}
			}
			for(String key : keysToRemoved){
				validTokenMap.remove(key);
				log.debug("Removed token {} with last usage time: {}.", key);
			}
		}
	}
	
	/**
	 * Called when an iterator is created and after every chunk, so an iterator in active use keeps
	 * a fresh stamp and is not expired.
	 */
	private void updateToken(String batchToken){
		validTokenMap.put(batchToken, new LocalTime());
		log.debug("Token {} updated.", batchToken);
	}
	
	/**
	 * Open iterators by token; an entry leaves when its iterator is drained or its token expires.
	 */
	private Map<String, Iterator<ItemRecord>> catalogIteratorMap = Collections
			.synchronizedMap(new HashMap<String, Iterator<ItemRecord>>());
	
	/**
	 * Last-use time of day per token, read only by removeOldTokens.
	 */
	private Map<String, LocalTime> validTokenMap = Collections.synchronizedMap(new HashMap<String, LocalTime>(0));
	
	@Override
	public ItemRecord fetchRecord(String eId, String[] required) throws QuavazaServiceException {
		return storage.fetchRecord(eId, required);
	}

	@Override
	public ItemRecord refreshRecord(ItemRecord record, String[] metaToBeFetched) throws QuavazaServiceException {
		return storage.refreshRecord(record, metaToBeFetched);
	}

	@Override
	public String fetchMetadataPart(String eID, String partId) throws QuavazaServiceException {
		return storage.fetchMetadataPart(eID, partId);
	}

	@Override
	public ContentPartInfo fetchContentPartInfo(String eId, String partId) throws QuavazaServiceException {
		return storage.fetchContentPartInfo(eId, partId);
	}

	@Override
	public byte[][] fetchContentPart(String id, String partId) throws QuavazaServiceException {
		return storage.fetchContentPart(id, partId);
	}

	/**
	 * A null array from the storage is returned as null, and null elements stay null. An
	 * IOException raised while wrapping a stream is rethrown as QuavazaServiceException.
	 */
	@Override
	public InputStream[] contentPartAsStream(String eId, String partId) throws QuavazaServiceException {
		try {
			InputStream[] is = storage.contentPartAsStream(eId, partId);
			if(is == null){
				return null;
			}
			SerializableInputStream streams[] = new SerializableInputStream[is.length];
			for(int i =0;i < is.length; i++){
				streams[i] = (is[i] != null)?new SerializableInputStream(is[i]):null;
			}
			
			return streams;
		} catch (IOException e) {
			throw new QuavazaServiceException(e);
		}
		
	}
	
	private SecureRandom random = new SecureRandom();

	/**
	 * 128 random bits written in base 32 give at most 26 characters; leading zero digits are
	 * dropped, so a token can be shorter.
	 */
	private String generateToken() {
	  return new BigInteger(128, random).toString(32);
	}

	/**
	 * The count is set only when the storage returns a CountingIterator. Otherwise the metadata
	 * keeps its default count.
	 */
	@Override
	public RemoteQuavazaStorageIteratorMetadata iterateRecords(Date from, Date to, String[] tags, String[] metaToBeFetched) throws QuavazaServiceException {
		String token = generateToken();
		Iterator<ItemRecord> iterator =storage.iterateRecords(from,to,tags, metaToBeFetched);		
		catalogIteratorMap.put(token, iterator);
		log.debug("Created iterator with token {}", token);
		RemoteQuavazaStorageIteratorMetadata iteratorMetadata = new RemoteQuavazaStorageIteratorMetadata();
		iteratorMetadata.setToken(token);
		if(iterator instanceof CountingIterator){
			int count = ((CountingIterator<ItemRecord>)iterator).count();
			iteratorMetadata.setCount(count);
		}
		updateToken(token);
		return iteratorMetadata;
	}

	@Override
	public RemoteQuavazaStorageIteratorMetadata iterateRecords(String[] tags, String[] metaToBeFetched) throws QuavazaServiceException {		
		// Passes null for both dates, so only the tags and the requested metadata are forwarded to
		// the storage.
		return iterateRecords(null, null, tags, metaToBeFetched);
	}

	/**
	 * Returns null for an unknown, expired or drained token, which differs from an empty list. For
	 * example, 250 records come back as chunks of 100, 100 and 50. The third call empties the
	 * iterator and removes it, so a fourth call returns null.
	 */
	@Override
	public List<ItemRecord> getNextIteratorChunk(String token) {
		if(!catalogIteratorMap.containsKey(token)){
			log.debug("No iterator with token {}", token);
			return null;
		}
		
		Iterator<ItemRecord> iterator = catalogIteratorMap.get(token);
		List<ItemRecord> listRecords = new ArrayList<ItemRecord>(0);
		// Locking the iterator stops two concurrent calls with the same token from interleaving
		// hasNext and next.
		synchronized(iterator){
			for(int i=0; iterator.hasNext() && i<MAX_BUFFER_SIZE; i++){
				listRecords.add(iterator.next());
			}			
			// The check happens at the end of a chunk. An iterator that is empty from the start
			// yields one empty list and is removed on the first call.
			if(!iterator.hasNext()){
				catalogIteratorMap.remove(token);
				log.debug("Removed iterator for token {}", token);
			}
		}
		// Runs even after the iterator was removed above; that timestamp then stays until
		// removeOldTokens expires it.
		updateToken(token);
		return listRecords;
	}

	@Override
	public void setSessionTimeout(int timeout) {
		this.sessionTimeout = timeout;
		
	}
	
	public int getSessionTimeout(){
		return sessionTimeout;
	}
	
	public void setStorage(QuavazaStorage storage){
		this.storage = storage;
	}
	
	public QuavazaStorage getStorage(){
		return storage;
	}

}
