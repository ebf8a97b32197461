/*
 * Exposes a QuavazaStorageWriter to remote callers. Direct writes are delegated unchanged.
 * batchOpen creates a StorageBatch from the writer, stores it in batchMap under a random token and
 * stamps its time in timeMap. Each batch call looks the batch up, applies one operation while
 * holding the batch's lock, and refreshes the stamp. batchCommit removes both entries and then
 * commits, and removeOldTokens discards batches idle longer than sessionTimeout minutes without
 * committing them.
 */
package eu.quavaza.service.storage.remote;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.QuavazaStorageWriter;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.RemoteQuavazaStorageWriter;
import eu.quavaza.service.storage.StorageBatch;

import java.io.InputStream;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Exposes an QuavazaStorageWriter to remote callers. Direct writes pass straight through. A batch is
 * held on the server under a random token until it is committed or it expires.
 */
public class RemoteQuavazaStorageWriterImpl implements RemoteQuavazaStorageWriter {
	
	private static final Logger log = LoggerFactory.getLogger(RemoteQuavazaStorageWriterImpl.class);

	/**
	 * Message of the QuavazaServiceException thrown when a token has no batch, whether it is
	 * unknown, already committed or expired.
	 */
	public static final String NO_VALID_SESSION_ERR = "no valid session";
	/**
	 * Idle limit in minutes, applied by removeOldTokens through plusMinutes.
	 */
	private int sessionTimeout = 120;
	private QuavazaStorageWriter storageWriter;
	
	/**
	 * Open batches keyed by token, shared across callers; entries leave on commit or expiry.
	 */
	private Map<String, StorageBatch> batchMap = Collections.synchronizedMap(new HashMap<String, StorageBatch>(0));
	/**
	 * Last-use time of day per batch token. Kept separate from batchMap, so both maps must be
	 * cleaned together.
	 */
	private Map<String, LocalTime> timeMap = Collections.synchronizedMap(new HashMap<String, LocalTime>(0));
	
	@Override
	public void setSessionTimeout(int timeout) {
		this.sessionTimeout = timeout;
		
	}
	
	public int getSessionTimeout() {
		return sessionTimeout;
	}
	
	private void updateToken(String batchToken){
		timeMap.put(batchToken, new LocalTime());
		log.debug("Token {} updated.",batchToken);
	}
	
	private SecureRandom random = new SecureRandom();

	/**
	 * 130 random bits written in base 32 give at most 26 characters, since 130 / 5 = 26.
	 */
	private String generateBatchId() {
	  return new BigInteger(130, random).toString(32);
	}
	
	@Override
	public void removeOldTokens(){
		log.debug("Removing outdated batch tokens.");
		synchronized(timeMap){
			Iterator<String> it = timeMap.keySet().iterator();
			List<String> keysToRemoved = new ArrayList<String>();
			while(it.hasNext()){
				String key = it.next();
				LocalTime value = timeMap.get(key);
				if(value.plusMinutes(sessionTimeout).isBefore(new LocalTime())){
					keysToRemoved.add(key);
					// batchMap is a different map, so removing from it here does not disturb the
					// timeMap iteration.
					batchMap.remove(key);
					log.debug("Removed batch for token {} with last usage time: {}.", key, value);
				}
			}
			for(String key : keysToRemoved){
				timeMap.remove(key);
				log.debug("Removed token {} ", key);
			}	
		}
	}
	
	@Override
	public void removeRecord(String eID) throws QuavazaServiceException {
		storageWriter.removeRecord(eID);
	}
	
	@Override
	public void saveRecord(ItemRecord update, String... partsToDrop) throws QuavazaServiceException {
		storageWriter.saveRecord(update, partsToDrop);
	}

	@Override
	public void saveMetaPart(String eId, String partId, String metaContent) throws QuavazaServiceException {
		storageWriter.saveMetaPart(eId, partId, metaContent);
	}

	@Override
	public void saveContentPart(ContentPartInfo contentPart, String[] content) throws QuavazaServiceException {
		storageWriter.saveContentPart(contentPart, content);
	}

	@Override
	public void saveContentPart(ContentPartInfo contentPart, byte[][] content) throws QuavazaServiceException {
		storageWriter.saveContentPart(contentPart, content);
	}

	@Override
	public void saveContentPart(ContentPartInfo contentPart, InputStream[] content) throws QuavazaServiceException {
		storageWriter.saveContentPart(contentPart, content);
	}

	
	@Override
	public String batchOpen(){
		String batchToken = generateBatchId();
		batchMap.put(batchToken, storageWriter.batch());
		log.debug("Opened batch with token {}", batchToken);
		updateToken(batchToken);		
		return batchToken;
	}
	
	
	@Override
	public void batchCommit(String batchToken) throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		batchMap.remove(batchToken);
		timeMap.remove(batchToken);
		log.debug("Removed batch for token {}", batchToken);
		// Holding the batch lock makes commit wait for any batch operation still running on
		// another thread.
		synchronized(batch){
			batch.commit();
		}
	}
	
	@Override
	public void batchRemoveRecord(String batchToken, String eID) throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		synchronized(batch){
			batch.removeRecord(eID);
		}
		updateToken(batchToken);
	}
	
	@Override
	public void batchSaveRecord(String batchToken, ItemRecord update, String... partsToDrop) throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		synchronized(batch){
			batch.saveRecord(update, partsToDrop);
		}
		updateToken(batchToken);
	}
	
	@Override
	public void batchSaveMetaPart(String batchToken, String eId, String partId, String metaContent)
			throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		synchronized(batch){
			batch.saveMetaPart(eId, partId, metaContent);
		}
		updateToken(batchToken);
	}
	
	@Override
	public void batchSaveContentPart(String batchToken,ContentPartInfo contentPart, String[] content) throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		synchronized(batch){
			batch.saveContentPart(contentPart, content);
		}
		updateToken(batchToken);
	}
	
	@Override
	public void batchSaveContentPart(String batchToken,ContentPartInfo contentPart, byte[][] content) throws QuavazaServiceException {
		StorageBatch batch = batchMap.get(batchToken);
		if(batch == null){
			log.debug("No batch with token {}", batchToken);
			throw new QuavazaServiceException(NO_VALID_SESSION_ERR);
		}
		synchronized(batch){
			batch.saveContentPart(contentPart, content);
		}
		updateToken(batchToken);
	}
	
	
	/**
	 * Must be set before any direct write or batchOpen, since every one of them dereferences this
	 * field.
	 */
	public void setStorageWriter(QuavazaStorageWriter storageWriter){
		this.storageWriter = storageWriter;
	}

}
