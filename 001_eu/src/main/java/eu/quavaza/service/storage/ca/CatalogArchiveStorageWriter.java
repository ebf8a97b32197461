/*
 * Writes item records to a catalog through an editor facade, and writes their content into an
 * archive through a storage facade. Metadata parts travel as one catalog object, while content
 * goes into a root archive object of type DIRECTORY whose parts are numbered sub-parts and whose
 * tags encode each part's extra info. Before content is written, the existing archive object is
 * read to work out which old sub-parts and tags to drop, and a missing archive object is treated
 * as empty. The string and byte variants of saveContentPart wrap their data as streams and pass it
 * to the stream variant, and saveRecord sends all content through saveContentParts in a single
 * storage write. The four facades are injected through setters and dereferenced by every write
 * method.
 */
package eu.quavaza.service.storage.ca;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.QuavazaStorageWriter;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;
import eu.quavaza.service.storage.PartId;
import eu.quavaza.service.storage.StorageBatch;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.ArchiveContentPartFacade;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.CatalogException;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service3.ArchiveObjectFacade;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

public class CatalogArchiveStorageWriter implements QuavazaStorageWriter {

	protected IEditorFacade<String> editor;
	protected ICatalogFacade<String> catalog;
	protected IStorageFacade2 storage;
	protected IArchiveFacade2 archive; 
	/**
	 * Charset name used to turn String content into bytes in saveContentPart(ContentPartInfo,
	 * String[]), and also handed to each batch.
	 */
	protected String defaultCharset = "utf8"; 
	
	private static final Logger log = LoggerFactory.getLogger(CatalogArchiveStorageWriter.class);
	
	/**
	 * When true, the stream variant of saveContentPart refuses to write content unless catalog
	 * metadata already exists for the id; saveContentParts never makes this check.
	 */
	protected boolean checkItemRecordBeforeSavingContent = true;
	@Override
	public StorageBatch batch(){
		// Each call builds a new batch from the facade and charset values the fields hold at that
		// moment.
		return new CatalogArchiveStorageBatch(editor, catalog, storage, archive, defaultCharset);
		
	}
	
	@Override
	public void removeRecord(String eID) throws QuavazaServiceException {
		try {
		    // NotFoundException from the archive lookup only means no content exists, so it is
		    // swallowed and the catalog record is still deleted.
		    try {    
		        //check for existence of content dir
		        YaddaObjectID yaddaId = new YaddaObjectID(eID);
		        if (this.archive.getObject(yaddaId, null, false) != null) {
		            storage.deleteObject(yaddaId);
		        }
		    } catch (NotFoundException e) {
		        //do nothing
		    }
		    // The catalog record is deleted after any content, whether or not content was found.
		    editor.delete(new YaddaObjectID(eID));
		} catch (EditorException e) {
			throw  new QuavazaServiceException(e);
		} catch (ServiceException e) {
			throw  new QuavazaServiceException(e);
		}
		
	}

	@Override
	public void saveRecord(ItemRecord update, String... partsIdToDrop)
			throws QuavazaServiceException {
		try {
			// This exception is not a CatalogException, so it passes straight through the catch
			// below to the caller.
			if (update.getId()==null) {
				throw new QuavazaServiceException("Item record identifier is not defined!");
			}
			CatalogObject<String> co = new CatalogObject<>();
			co.setId(new YaddaObjectID(update.getId()));
			co.setTimestamp(update.getTimestamp());
			
			co.setTags(CatalogArchiveStorageHelper.buildTags(update));
			
			if (update.getMetadataParts()!=null)
			{
				for (MetadataPart metaPart : update.getMetadataParts()) {
					// Each metadata part keeps its own timestamp, separate from the record
					// timestamp set above.
					co.addPart(new CatalogObjectPart(metaPart.getPartId(), metaPart.getTimestamp(), metaPart
							.getContent()));
				}
			}
			// The same drop ids are passed to the editor here and later used to drop content
			// parts, so one id can name both a catalog part and a content part.
			editor.save(co, partsIdToDrop, false);
			log.debug("ItemRecord saved: {}", update);
			// With no content info and no drop ids, for example saveRecord(rec) called with no
			// extra arguments, the archive is not touched at all. The catalog is saved first, so a
			// content failure after this point leaves the catalog already updated.
			if ((update.getContentInfo()!=null && update.getContentInfo().size() > 0) || partsIdToDrop.length > 0)
			{
				saveContentParts(update.getId(), update.getContentInfo(), partsIdToDrop);
			}
		} catch (CatalogException ex)
		{
			throw new QuavazaServiceException(ex);
		}
		
	}

	@Override
	public void saveMetaPart(String eId, String partId,
			String content) throws QuavazaServiceException {
		try {
			// The metadata part can only be added to a catalog object that already exists; a null
			// result is rejected below.
			CatalogObject<String> catObj = catalog.getObject(new YaddaObjectID(eId));
			if (catObj == null) {
				throw new QuavazaServiceException("catalog object for id " + eId + " does not exist!");
			}
			// The part is added to the fetched object and the whole object is saved again.
			catObj.addPart(new CatalogObjectPart(partId, content));
			this.editor.save(catObj, null);
			log.debug("MetaDataPart of type {} for record with id: {} saved.",partId,eId);
		} catch (CatalogException e) {
			// The CatalogException is not passed on as the cause, so only this message reaches the
			// caller.
			throw new QuavazaServiceException("unable to retrieve catalog object for id " + eId);
		}
	}

	@Override
	public void saveContentPart(ContentPartInfo info,
			InputStream[] contentInputStream) throws QuavazaServiceException {
		String eId = info.geteID();
		String partId = info.getPartId();
		String mime = info.getMime();
		// The number of sub-parts comes from the stream array length, not from info, and
		// info.isEmptyAt is queried for each of these indices.
		int num = contentInputStream.length;
		
		if (checkItemRecordBeforeSavingContent) {
    		if (!checkItemRecordExists(eId)) {
    			throw new QuavazaServiceException("ItemRecord was not created before for object " + eId);
    		}
		}
        YaddaObjectID id = new YaddaObjectID(eId);
        ArchiveObjectFacade archObject = new ArchiveObjectFacade();
        archObject.setId(id);
        // root element's type is "DIRECTORY"
        archObject.setType("DIRECTORY");
    
        // Both arrays stay null when no earlier version of this part is found, so nothing is
        // dropped.
        String [] fullPartIdToDrop = null;
        String [] tagsToDrop = null;

        try {
            // checkpoint - clear old part (if it exists)
            try {
                // The whole current archive object is read so the earlier version of this partId
                // can be located and its sub-parts and stale tags removed.
                ArchiveObjectFacade archObjectOld = archive.getObjectWithAllParts(id, false);
                ContentPartInfo savedInfo = CatalogArchiveStorageHelper.extractContentPartInfo(eId, partId, archObjectOld);
                if (savedInfo != null) {
                    //drop unnecessary parts
                    fullPartIdToDrop = savedInfo.getFullPartIds();
                    //drop unnecessary tags
                    tagsToDrop = prepareTagsToDrop(info, savedInfo);
                }
            } catch (NotFoundException e) {
                // empty archive object - save it, nothing to do
            }
            
            for (int i = 0; i < num; i++) {
                // Empty slots are skipped but the index is kept, so three streams with slot 1
                // empty produce sub-parts numbered 0 and 2.
                if (!info.isEmptyAt(i)) {
                    archObject.addPart(new ArchiveContentPartFacade(null,
                            PartId.makeMultiPartIdStr(partId, i), mime, 
                            contentInputStream[i]));
                }
            }
            
            // encode information contained in content part info
            archObject.setTags(CatalogArchiveStorageHelper.encodeContentExtraInfo(info));
            // The tags set just above encode only this part's info, and the old tags that differ
            // are removed through tagsToDrop.
            try {
                // Unlike saveContentParts, no SavePolicy is passed here.
                storage.saveObject(new ArchiveObjectPath(archObject.getId()).encode(), archObject,
                        fullPartIdToDrop, tagsToDrop);
            } catch (ServiceException e) {
                throw new QuavazaServiceException (String.format("Unable to write part %s:%s !", eId, partId), e);
            }
        }catch (ServiceException e) {
            // Any ServiceException other than NotFoundException while reading the old archive
            // object ends up here.
            throw new QuavazaServiceException ("Unable to get root archive object for id " + eId, e);
        }
    }

    /**
     * helper routine for elaborating tags to drop
     * @param newInfo
     * @param savedInfo
     * @return tags to drop (i.e. the ones stored, but not present in the new info specification)
     */
    private String[] prepareTagsToDrop(ContentPartInfo newInfo,
            ContentPartInfo savedInfo) {
        String [] savedTags = CatalogArchiveStorageHelper.encodeContentExtraInfo(savedInfo);
        String[] newTags = CatalogArchiveStorageHelper.encodeContentExtraInfo(newInfo);
        
        Set<String> newTagsSet = new HashSet<>();
        Collections.addAll(newTagsSet, newTags);
        
        Set<String> savedTagsSet = new HashSet<>();
        Collections.addAll(savedTagsSet,savedTags);
        
        // Set difference between saved and new tags: saved {a, b} and new {b, c} leave {a}, so
        // only a is dropped.
        savedTagsSet.removeAll(newTagsSet);
        
        return savedTagsSet.toArray(new String[0]);
    }


    @Override
    public void saveContentPart(ContentPartInfo info, String[] content)
            throws QuavazaServiceException {
        try {
            InputStream [] is = new InputStream[content.length];
            for (int i=0; i<content.length; i++) {
                // An unknown charset name fails here with UnsupportedEncodingException, before any
                // storage call is made.
                is[i] = new ByteArrayInputStream(content[i].getBytes(defaultCharset));
            }
            saveContentPart(info, is);
        } catch (UnsupportedEncodingException e) {
            throw new QuavazaServiceException("invalid charset: "+ defaultCharset, e);
        }
    }

    @Override
    public void saveContentPart(ContentPartInfo info, byte[][] content)
            throws QuavazaServiceException {
        InputStream [] is = new InputStream[content.length];
        for (int i=0; i<content.length; i++) {
            is[i] = new  ByteArrayInputStream(content[i]);
        }
        saveContentPart(info, is);
    }
    
    protected boolean checkItemRecordExists(String eId) throws QuavazaServiceException {
    	try {
			// A record counts as existing when the catalog returns non-null metadata for the id.
			return catalog.getObjectMetadata(new YaddaObjectID(eId)) != null;
		} catch (CatalogException e) {
			throw new QuavazaServiceException("exception occurred while checking existence of item record for id " + eId, e);
		}
    }
    
    //instead of single part saving - internally different solution - archive is written once for all parts !    
    //this routine does not check for existence of item record!
    protected void saveContentParts(String eId, Collection<ContentPartInfo> infos, String [] partsToDrop) throws QuavazaServiceException {
        YaddaObjectID id = new YaddaObjectID(eId);
        ArchiveObjectFacade archObject = new ArchiveObjectFacade();
        archObject.setId(id);
        // root element's type is "DIRECTORY"
        archObject.setType("DIRECTORY");
    
        // A null infos is allowed and counts as zero parts, so a call with only drop ids still
        // runs.
        int infoCount = infos == null ? 0 : infos.size();
        // The capacity is a size hint that allows about three full sub-part ids per part.
        List<String> fullPartsIdToDrop = new ArrayList<>(partsToDrop.length*3+infoCount*3);
        String [] tagsToDrop = null;
        // An empty default means that, if the archive object is missing, later lookups find no
        // saved parts and nothing old is dropped.
        HashMap<String,ContentPartInfo> savedContentPartMap = new HashMap<>(0);
        //check maybe for necessity to drop some information
        try {
            ArchiveObjectFacade archObjectOld = archive.getObjectWithAllParts(id, false);
            //get info from current state of archive
            List<ContentPartInfo> savedInfos = 
                    CatalogArchiveStorageHelper.extractContentPartsInfo(eId, null, archObjectOld);
            //construct map from info
            savedContentPartMap = new HashMap<>(savedInfos.size()*3);
            // The map is keyed by partId, so a later saved info with the same partId replaces an
            // earlier one.
            for (ContentPartInfo info : savedInfos) {
                savedContentPartMap.put(info.getPartId(), info);
            }
            //get all the parts to drop
            Set<String> allPartsToDrop = new HashSet<>(2*(partsToDrop.length+infoCount));
            // Drop ids that have no saved content part are ignored, both for sub-parts and for
            // tags.
            for (String part : partsToDrop) {
                if (savedContentPartMap.containsKey(part)) {
                    for (String fullPartId : savedContentPartMap.get(part).getFullPartIds()) {
                        fullPartsIdToDrop.add(fullPartId);
                    }
                    allPartsToDrop.add(part);
                }
            }
            if (infos != null) {
                // Parts being replaced have their old tags dropped here, while their old sub-part
                // ids are collected later in the write loop.
                for (ContentPartInfo info : infos) {
                    String part = info.getPartId();
                    if (savedContentPartMap.containsKey(part)) {
                        allPartsToDrop.add(part);
                    }
                }
            }
            //drop old tags
            tagsToDrop = CatalogArchiveStorageHelper.dropContentExtraInfo(allPartsToDrop, archObjectOld.getTags()); 
        } catch (NotFoundException e) {
            // empty archive object - will be saved, nothing to do
        } catch (ServiceException ex) {
            throw new QuavazaServiceException("Unable to get root archive object for id " + eId, ex);
        }
        try {
        	if (infos!=null)
        	{
        		// Every saved sub-part of a replaced part is dropped. If part x had 3 sub-parts
        		// and the new version has 2, all 3 old ids are dropped, so no stale third remains.
        		// Each info's encoded tags are merged into the tags already gathered on
        		// archObject.
        		for (ContentPartInfo info : infos) {
	            	String part = info.getPartId();
	            	if (savedContentPartMap.containsKey(part)) {
	            		for (String fullPartId : savedContentPartMap.get(part).getFullPartIds()) {
	            			fullPartsIdToDrop.add(fullPartId);
	            		}
	            	}
	            	for (int i = 0; i < info.getNum(); i++) {
	                    if (!info.isEmptyAt(i)) {
	                        // Content is read from each slot's target file, and a missing file
	                        // ends the whole save with FileNotFoundException before anything is
	                        // stored.
	                        archObject.addPart(
	                                PartId.makeMultiPartIdStr(info.getPartId(), i), 
	                                info.getMime(), 
	                                new FileInputStream(info.getTargetFileName()[i]));
	                    }
	                }
	                // encode information contained in content part info
	                archObject.setTags(CatalogArchiveStorageHelper.encodeContentExtraInfo(info, archObject.getTags()));
	            }
        	}
        	
            try {
                // All parts, drops and tag removals go in one storage call, which updates an
                // existing object instead of replacing it.
                storage.saveObject(new ArchiveObjectPath(archObject.getId()).encode(), archObject,
                        fullPartsIdToDrop.toArray(new String[0]), tagsToDrop, SavePolicy.UPDATE_IF_EXISTS);
            } catch (ServiceException e) {
                throw new QuavazaServiceException (String.format("Unable to save archive object for id : %s !", eId), e);
            }
        } catch (FileNotFoundException ex) {
            throw new QuavazaServiceException("Unable to find content file when saving contents for object: " + eId, ex);
        }
    }

	/**
	 * The editor is used for catalog writes and deletes, and also by batch().
	 */
	public void setEditor(IEditorFacade<String> editor) {
		this.editor = editor;
	}

	public void setCatalog(ICatalogFacade<String> catalog) {
		this.catalog = catalog;
	}

	public void setStorage(IStorageFacade2 storage) {
		this.storage = storage;
	}

	public void setArchive(IArchiveFacade2 archive) {
		this.archive = archive;
	}
	
	public void setDefaultCharset(String defaultCharset) {
		this.defaultCharset = defaultCharset;
	}

	/**
	 * Turning this off lets content be written before its item record exists.
	 */
	public void setCheckItemRecordBeforeSavingContent(
			boolean checkItemRecordBeforeSavingContent) {
		this.checkItemRecordBeforeSavingContent = checkItemRecordBeforeSavingContent;
	}

}
