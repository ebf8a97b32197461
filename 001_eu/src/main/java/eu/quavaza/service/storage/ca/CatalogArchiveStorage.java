package eu.quavaza.service.storage.ca;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.ContentFileHandle;
import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.QuavazaStorage;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.ItemRecordTransformer;
import eu.quavaza.service.storage.PartId;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.nio.channels.FileChannel;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectMeta;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.CountingIterator;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;

/**
 * implementation of {@link QuavazaStorage} based on {@link ICatalogFacade} and {@link IArchiveFacade2}. Allows to retrieve
 * and update item records (stored in catalog), and interact with content (stored in archive) if needed.
 * <p/>
 * <b>Content retrieval details:</b> When content is queried, first {@link ItemRecord} and {@link ContentPartInfo} is
 * retrieved (if client has not done that somehow before). Based on item record, content part ids are determined (either
 * single-value part, or multiple-value part). When dealing with single-value part, retrieval is performed directly. In
 * case of multiple-value part, appropriate parts are placed according to the index specified in {@link PartId}.
 */
public class CatalogArchiveStorage implements QuavazaStorage, InitializingBean, DisposableBean {

	/** logger object */
	Logger log = LoggerFactory.getLogger(getClass());

	/** catalog holding records (without content) */
	protected ICatalogFacade<String> catalog;

	/** archive holding items content */
	protected IArchiveFacade2 archive;

	/** size (in bytes) of block used when reading data from stream */
	protected int readingBlockSize = 16 * 1024;

	/** phantom reference queue for holding references to {@link BasicContentFileHandle} entries */
	protected ReferenceQueue<BasicContentFileHandle> refQueue;

	/** set holding references to {@link BasicContentFileHandle} entries */
	protected Set<PhantomReference<BasicContentFileHandle>> refSet;

	/** how long we should wait on reference queue to get the queued entry (to avoid being blocked forever) */
	protected long refQueueTimeout = 10 * 1000l;

	/** {@link TaskExecutor} used for running the task deleting temp files/folders */
	protected TaskExecutor cleanupTaskExecutor = new SimpleAsyncTaskExecutor("CAS-cleanup-");

	/** flag used to mark the end of life of {@link CleanupTask} */
	protected final AtomicBoolean stopCleanupFlag = new AtomicBoolean(false);

	/** path to temp folder to store files from stream */
	protected String tempContentFolder;

	/**
	 * handle used as a wrapper to files with content. {@link ContentFileHandle} instance should be released when not
	 * needed anymore.
	 */
	class BasicContentFileHandle implements ContentFileHandle {
		/**
		 * Unsynchronised flag; once set, getFile throws and release does nothing more.
		 */
		boolean wasReleased;
		final File file;

		/**
		 * constructs handle for given file
		 * 
		 * @param file
		 */
		public BasicContentFileHandle(File file) {
			super();
			this.file = file;
			wasReleased = false;
		}

		@Override
		public File getFile() {
			if (!wasReleased) {
				return file;
			} else {
				throw new IllegalStateException();
			}

		}

		@Override
		public boolean isValid() {
			return !wasReleased;
		}

		@Override
		public void release() {
			// Release is idempotent: the file is deleted at most once and a second call has no
			// effect.
			if (!wasReleased) {
				if (file != null && file.exists()) {
					file.delete();
				}
				wasReleased = true;
			}
		}

	}

	/**
	 * phantom reference to a {@link BasicContentFileHandle} that keeps the handle's file, since the referent itself
	 * cannot be read once the handle is collected
	 */
	static class ContentFileReference extends PhantomReference<BasicContentFileHandle> {
		final File file;

		ContentFileReference(BasicContentFileHandle handle, ReferenceQueue<BasicContentFileHandle> queue) {
			super(handle, queue);
			this.file = handle.file;
		}
	}

	public CatalogArchiveStorage() {
		refQueue = new ReferenceQueue<CatalogArchiveStorage.BasicContentFileHandle>();
		// Synchronised because handles are registered on caller threads while the cleanup thread
		// removes them.
		refSet = Collections.synchronizedSet(new HashSet<PhantomReference<CatalogArchiveStorage.BasicContentFileHandle>>());
		// Default temp location, for example /tmp/content_tmp on a system whose java.io.tmpdir is
		// /tmp; replaceable through setTempContentFolder.
		tempContentFolder = System.getProperty("java.io.tmpdir") + File.separatorChar + "content_tmp";
	}

	/**
	 * {@link Runnable} task used to clean up temporal directories containing content read (for particular client) from
	 * stream(s).<br/>
	 * Task waits on {@link ReferenceQueue} for references for unreachable {@link BasicContentFileHandle} instances. When
	 * entry is pushed into reference queue, then the file is removed together with its parent and grandparent
	 * directories, if they are empty.
	 */
	class CleanupTask implements Runnable {

		final AtomicBoolean stopCleanupFlag;

		public CleanupTask(AtomicBoolean stopCleanupFlag) {
			super();
			this.stopCleanupFlag = stopCleanupFlag;
		}

		@Override
		public void run() {

			// Runs until destroy sets the shared flag; the loop ends only after the current wait
			// on the queue returns or times out.
			while (!stopCleanupFlag.get()) {
				try {
					// Waits at most refQueueTimeout milliseconds, so the stop flag is checked
					// again at least that often, for example every 10 seconds with the default.
					Reference<? extends BasicContentFileHandle> ref = refQueue.remove(refQueueTimeout);
					if (ref == null) {
						// nothing was returned, trying again
						continue;
					}
					try {
						// A phantom reference's get() always returns null, so the handle's file is
						// kept in the reference itself.
						File file = ((ContentFileReference) ref).file;

						// A handle that was already released has deleted its own file, so only
						// a file that still exists is cleaned up; the reference is cleared and
						// dropped below in any case.
						if (file != null && file.exists()) {
							log.debug("removing file: " + file.getAbsolutePath());
							String parentDirName = file.getParent();
							File parentDir = new File(parentDirName);
							String grandparentDirName = parentDir.getParent();
							File grandparentDir = new File(grandparentDirName);
							// removing file
							file.delete();
							// directories should only be removed if empty
							try {
								// File.delete on a directory succeeds only when it is empty, so
								// the grandparent is tried only after the parent went away; a
								// directory still holding other files stays in place.
								if (parentDir.delete() && grandparentDir.delete()) {
									log.debug("removed directories: " + parentDirName + " and " + grandparentDirName);
								}
							} catch (SecurityException e) {
								// do nothing then
							}
						}

						// Clearing the reference and removing it from refSet lets the reference
						// object itself be collected; refSet is what keeps every pending phantom
						// reference reachable until it is enqueued.
						ref.clear();
						refSet.remove(ref);
					} catch (Exception e) {
						log.error("exception occurred when handling reference to BasicContentFileHandle", e);
					}
				} catch (Exception e) {
					log.error("Exception occurred when waiting for reference entry in queue", e);
				}

			}
			log.debug(getClass().getName() + " has finished its job");
		}
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		log.debug("initializing bean " + getClass().getName() + " by starting cleaning thread");
		// Starts the single cleanup loop; with the default SimpleAsyncTaskExecutor it runs on its
		// own thread named with the CAS-cleanup- prefix.
		cleanupTaskExecutor.execute(new CleanupTask(stopCleanupFlag));
	}

	@Override
	public void destroy() throws Exception {
		log.debug("finalizing bean " + getClass().getName() + " by stopping cleaning thread");
		// Only signals the cleanup loop; it stops after its current queue wait, up to
		// refQueueTimeout later, and does not delete files still pending.
		stopCleanupFlag.set(true);
	}

	@Override
	public ItemRecord fetchRecord(String eId, String[] metaToBeFetched) throws QuavazaServiceException {
		try {
			YaddaObjectID id = new YaddaObjectID(eId);
			CatalogObject<String> catalogObj = catalog.getObject(id);

			if (catalogObj == null) {
				return null;
			} else {
				// process parts
				ItemRecord result = CatalogArchiveStorageHelper.buildRecord(catalogObj, metaToBeFetched);
				try {
					List<ContentPartInfo> infos = CatalogArchiveStorageHelper.extractContentPartsInfo(result.getId(), null,
							archive.getObjectWithAllParts(id, false));
					if (infos != null) {
						result.setContentInfo(infos);
					}
				}// if there is no such object in archive, then do nothing
				catch (NotFoundException e) {
				} catch (ServiceException e) {
					throw new QuavazaServiceException("exception occurred when fetching content information", e);
				}

				return result;
			}
		} catch (CatalogException e) {
			throw new QuavazaServiceException("unable to retrieve item record for id " + eId, e);
		}
	}

	@Override
	public ItemRecord refreshRecord(ItemRecord record, String[] required) throws QuavazaServiceException {
		try {
			CatalogObject<String> catalogObj = catalog.getObject(new YaddaObjectID(record.getId()));

			if (catalogObj == null) {
				throw new QuavazaServiceException("unable to refresh record " + record.getId() + ", no such entry found in storage!");
			} else {
				// Works on a clone, so the record passed in is left unchanged.
				return CatalogArchiveStorageHelper.processMetadataParts(record.clone(), required, catalogObj.getParts());
			}
		} catch (CatalogException e) {
			throw new QuavazaServiceException("unable to retrieve item record for id " + record.getId(), e);
		}
	}

	@Override
	public String fetchMetadataPart(String eId, String partId) throws QuavazaServiceException {
		try {
			CatalogObjectPart<String> part = catalog.getPart(new YaddaObjectID(eId), partId, null);
			return part != null ? part.getData() : null;
		} catch (CatalogException e) {
			throw new QuavazaServiceException("unable to retrieve part " + partId + " from record " + eId, e);
		}
	}

	@Override
	public ContentPartInfo fetchContentPartInfo(String eId, String partId) throws QuavazaServiceException {
		ArchiveObjectFacade ao;
		YaddaObjectID id = new YaddaObjectID(eId);

		try {
			ao = archive.getObjectWithAllParts(id, false);
		} catch (ServiceException e) {
			throw new QuavazaServiceException("exception occurred when fetching content information", e);
		}

		return CatalogArchiveStorageHelper.extractContentPartInfo(eId, partId, ao);
	}

	@Override
	public byte[][] fetchContentPart(String eId, String partId) throws QuavazaServiceException {
		final InputStream[] streams = contentPartAsStream(eId, partId);
		if (streams != null) {
			// remember to close the streams
			byte[][] results = new byte[streams.length][];
			for (int i = 0; i < streams.length; i++) {
				InputStream stream = streams[i];
				try {
					// A null stream means no archive part was found at that index and yields a
					// null entry in the result.
					results[i] = stream != null ? CatalogArchiveStorageHelper.readDataFromStream(readingBlockSize, stream) : null;
				} catch (IOException e) {
					throw new QuavazaServiceException(String.format("Unable to read stream of %s:%s#%s.", eId, partId, i), e);
				}
			}
			return results;
		} else {
			return null;
		}
	}

	public ContentFileHandle[] contentPartAsFile(String eId, String partId) throws QuavazaServiceException {
		final InputStream[] streams = contentPartAsStream(eId, partId);
		if (streams != null) {
			// remember to close the streams!!
			ContentFileHandle[] results = new ContentFileHandle[streams.length];
			for (int i = 0; i < streams.length; i++) {
				InputStream stream = streams[i];
				// Each element gets its own multi-part id built from the index, so parts of one
				// multi-value part land in separate directories.
				results[i] = stream != null ? streamToContentFile(eId, PartId.makeMultiPartIdStr(partId, i), stream) : null;
			}
			return results;
		} else {
			return null;
		}
	}

	@Override
	public InputStream[] contentPartAsStream(String eId, String partId) throws QuavazaServiceException {
		ArchiveObjectFacade ao;
		YaddaObjectID id = new YaddaObjectID(eId);

		try {
			ao = archive.getObjectWithAllParts(id, false);
		} catch (NotFoundException ex) {
			// An object missing from the archive yields null rather than an exception.
			return null;
		} catch (ServiceException e) {
			throw new QuavazaServiceException("exception occurred when fetching content information", e);
		}

		ContentPartInfo info = CatalogArchiveStorageHelper.extractContentPartInfo(eId, partId, ao);
		if (info != null) {
			// One slot per declared part count; a slot stays null when the archive holds no part
			// with that index.
			InputStream[] streams = new InputStream[info.getNum()];
			// iterate parts and assign data where appropriate
			for (ArchiveContentPartFacade iPart : ao.getParts()) {
				PartId fullPartId = new PartId(iPart.getType());
				// Only multi-part ids whose prefix equals the requested part id are taken; their
				// index selects the slot, and an index at or above getNum() throws
				// ArrayIndexOutOfBoundsException.
				if (fullPartId.isMultiPartId() && partId.equals(fullPartId.getPrefix())) {
					// this is what we are looking for
					int num = fullPartId.getMultiIdx();
					streams[num] = iPart.getData();
				}
			}
			return streams;
		} // end of info == null
		else {
			return null;
		}
	}

	/**
	 * puts data from given (open) stream into temp file
	 * 
	 * @param eId
	 * @param fullPartId
	 * @param is
	 * @return
	 * @throws QuavazaServiceException
	 */
	protected ContentFileHandle streamToContentFile(String eId, String fullPartId, InputStream is) throws QuavazaServiceException {
		try {
			File targetFile = new File(generateTargetFilePath(eId, fullPartId));
			// Creates tempContentFolder, the eId and the part directories as needed; the file
			// itself is created by the output stream below.
			targetFile.getParentFile().mkdirs();
			// now we copy input stream into output stream
			if (is instanceof FileInputStream) {
				// channel-to-channel
				FileChannel srcChannel = null;
				FileChannel destChannel = null;
				try {
					srcChannel = ((FileInputStream) is).getChannel();
					destChannel = new FileOutputStream(targetFile).getChannel();
					// Copies srcChannel.size() bytes starting at position 0 of the target file.
					destChannel.transferFrom(srcChannel, 0, srcChannel.size());
				} finally {
					if (srcChannel != null) {
						srcChannel.close();
					}
					if (destChannel != null) {
						destChannel.close();
					}
				}

			} else {
				FileOutputStream fos = new FileOutputStream(targetFile);
				try {
					IOUtils.copy(is, fos);
				} finally {
					// The source stream is closed here in every case, so callers must not reuse it
					// after this method.
					is.close();
					fos.flush();
					fos.close();
				}
			}
			// generating result object
			BasicContentFileHandle handle = new BasicContentFileHandle(targetFile);
			// The phantom reference is kept in refSet, or it could be collected before its handle
			// and never be enqueued, leaving the temp file behind once the caller drops the handle
			// without releasing it.
			refSet.add(new ContentFileReference(handle, refQueue));
			return handle;
		} catch (FileNotFoundException e) {
			throw new QuavazaServiceException("Unable to create output file!", e);
		} catch (IOException e) {
			throw new QuavazaServiceException("Unable to write output file!", e);
		}

	}

	/**
	 * helper method used to generate absolute path for temp file/folder related to conten of particular part and
	 * prevent possible collisions
	 * 
	 * @param eId
	 * @param partId
	 * @return
	 */
	protected String generateTargetFilePath(String eId, String partId) {
		// Builds tempContentFolder/eId/partId/millis, for example
		// /tmp/content_tmp/abc/pdf_0/1300000000000; the partId directory is the parent and eId the
		// grandparent that CleanupTask tries to remove.
		StringBuffer strBuff = new StringBuffer(tempContentFolder);
		strBuff.append(File.separatorChar);
		strBuff.append(eId);
		strBuff.append(File.separatorChar);
		// Separator characters in the part id are turned into underscores so the id stays a single
		// path level.
		strBuff.append(partId.replace(File.separatorChar, '_'));
		strBuff.append(File.separatorChar);
		// The current time in milliseconds separates repeated fetches of the same part; two
		// fetches in the same millisecond get the same path.
		strBuff.append(System.currentTimeMillis());
		return strBuff.toString();
	}

	/**
	 * helper method creating appropriate, single {@link ArchiveContentPartFacade} based on given entity id and full
	 * part type.
	 * 
	 * @param id
	 * 
	 * @param fullPartId
	 * @return
	 * @throws QuavazaServiceException
	 */
	protected ArchiveContentPartFacade fetchContentFromArchive(String id, String fullPartId) throws QuavazaServiceException {
		ArchiveObjectFacade archObj;
		try {
			archObj = archive.getObject(new YaddaObjectID(id), new String[] { fullPartId }, false);
			return archObj.getPart(fullPartId);
		} catch (NotFoundException e) {
			return null;
		} catch (ServiceException e) {
			throw new QuavazaServiceException("unable to fetch content part " + fullPartId + " for object " + id, e);
		}

	}

	@Override
	public Iterator<ItemRecord> iterateRecords(Date from, Date to, String[] tags, String[] metaToBeFetched) throws QuavazaServiceException {
		try {
			String[] searchTags = CatalogArchiveStorageHelper.encodeItemRecordSearchedTags(tags);
			return new ItemRecordIterator(catalog.iterateObjects(metaToBeFetched, from, to, searchTags, false), metaToBeFetched, true);
		} catch (CatalogException e) {
			throw new QuavazaServiceException(e);
		}

	}

	public Iterator<ItemRecord> iterateRecords(String[] tags, String[] metaToBeFetched) throws QuavazaServiceException {
		return iterateRecords(null, null, tags, metaToBeFetched);
	}

	/**
	 * implementation of iterator aggregating {@link ItemRecord} instances fetched on-line
	 * <p>
	 * <b>Warning:</b> {@link #remove()} method is not supported in this class.
	 * <p>
	 * <b>Warning:</b> iteration may be performed only once
	 * 
	 */
	protected class ItemRecordIterator implements CountingIterator<ItemRecord> {

		private final CountingIterator<CatalogObjectMeta> catIt;
		private final String[] metaToBeFetched;
		private final boolean allElementsApplicable;
		private ItemRecord currentRecord = null;
		private boolean nextCheckPerformed = false;
		private ItemRecordTransformer transformer = null;

		/**
		 * @param catIt
		 * @param metaToBeFetched
		 * @param allElementsApplicable
		 */
		public ItemRecordIterator(CountingIterator<CatalogObjectMeta> catIt, String[] metaToBeFetched, boolean allElementsApplicable) {
			super();
			this.catIt = catIt;
			this.metaToBeFetched = metaToBeFetched;
			this.allElementsApplicable = allElementsApplicable;
		}

		/**
		 * @param catIt
		 * @param metaToBeFetched
		 * @param allElementsApplicable
		 * @param transformer
		 */
		public ItemRecordIterator(CountingIterator<CatalogObjectMeta> catIt, String[] metaToBeFetched, boolean allElementsApplicable,
				ItemRecordTransformer transformer) {
			super();
			this.catIt = catIt;
			this.metaToBeFetched = metaToBeFetched;
			this.allElementsApplicable = allElementsApplicable;
			this.transformer = transformer;
		}

		@Override
		public boolean hasNext() {
			// The next record is fetched once and cached until next consumes it, so repeated
			// hasNext calls do not advance the catalog iterator.
			if (!nextCheckPerformed) {
				currentRecord = getNextInternal();
				nextCheckPerformed = true;
			}
			return (currentRecord != null);
		}

		@Override
		public ItemRecord next() {
			if (!nextCheckPerformed) {
				// if next was not checked so far, then we check it here
				hasNext();
			}
			// Past the end next returns null instead of throwing NoSuchElementException.
			nextCheckPerformed = false;
			return currentRecord;
		}

		/**
		 * method performing actual processing of catalog object
		 * 
		 * @return
		 */
		protected ItemRecord getNextInternal() {
			// try to find proper ItemRecord element
			while (catIt.hasNext()) {
				CatalogObjectMeta currentCatObj = catIt.next();

				if (metaToBeFetched != null) {
					// check if at least one requested part is applicable
					if (allElementsApplicable
							|| CatalogArchiveStorageHelper.atLeastOnePartApplicable(metaToBeFetched, currentCatObj.getPartTypes())) {
						try {
							ItemRecord record = CatalogArchiveStorageHelper.processMetadataParts(
									CatalogArchiveStorageHelper.buildRecord(currentCatObj), metaToBeFetched, catalog.getObject(
											currentCatObj.getId()).getParts());
							// check whether there is need to transform that object
							if (transformer != null) {
								// and transform if necessary
								record = transformer.transformItemRecord(record);
							}
							return record;
						} catch (CatalogException e) {
							// The iterator interface cannot throw checked exceptions, so catalog
							// failures surface as unchecked ones without the original cause
							// attached.
							throw new RuntimeException("unexpected exception when retrieving catalog parts for object: "
									+ currentCatObj.getId());
						}
					}
				} // end given metaToBeFetched != null
				else {
					// With no metadata requested the record is built from the catalog meta alone,
					// without a further catalog call.
					ItemRecord record = CatalogArchiveStorageHelper.buildRecord(currentCatObj);
					// check whether there is need to transform that object
					if (transformer != null) {
						// and transform if necessary
						record = transformer.transformItemRecord(record);
					}
					return record;
				}
			} // end of catItr loop
			return null;
		}

		@Override
		public void remove() {
			// unsupported operation
			throw new UnsupportedOperationException("removal is unsupported when iterating over ItemRecord objects");

		}

		@Override
		public int count() {
			// Counts the underlying catalog entries, which may exceed the records returned when
			// objects are skipped.
			return catIt.count();
		}
	}

	public void setCatalog(ICatalogFacade<String> catalog) {
		this.catalog = catalog;
	}

	public ICatalogFacade<String> getCatalog() {
		return catalog;
	}

	public void setArchive(IArchiveFacade2 archive) {
		this.archive = archive;
	}

	public void setReadingBlockSize(int readingBlockSize) {
		this.readingBlockSize = readingBlockSize;
	}

	public void setTempContentFolder(String tempContentFolder) {
		this.tempContentFolder = tempContentFolder;
	}

	/**
	 * @param refQueueTimeout
	 *            the refQueueTimeout to set
	 */
	public void setRefQueueTimeout(long refQueueTimeout) {
		this.refQueueTimeout = refQueueTimeout;
	}

	/**
	 * @param cleanupTaskExecutor
	 *            the cleanupTaskExecutor to set
	 */
	public void setCleanupTaskExecutor(TaskExecutor cleanupTaskExecutor) {
		this.cleanupTaskExecutor = cleanupTaskExecutor;
	}
}
