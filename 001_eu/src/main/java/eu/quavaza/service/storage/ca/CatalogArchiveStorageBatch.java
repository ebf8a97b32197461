/*
 * Queues catalog and archive changes for item records and sends them to two back ends only when
 * commit is called. Record saves, single metadata part saves and record deletes become editor
 * operations. Content bytes and content deletes become storage operations on a directory-type
 * archive object named by the element id. Content can arrive as streams, strings, byte arrays or
 * files named in a ContentPartInfo, and every non-empty index becomes one numbered archive part.
 * The two lists are only appended to, in call order, until commit runs the editor list first and
 * then the storage list.
 */
package eu.quavaza.service.storage.ca;

import de.schlichtherle.io.FileInputStream;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.storage.ContentPartInfo;
import eu.quavaza.service.storage.ItemRecord;
import eu.quavaza.service.storage.MetadataPart;
import eu.quavaza.service.storage.PartId;
import eu.quavaza.service.storage.StorageBatch;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.yadda.service2.ArchiveContentPart;
import pl.edu.sybeto.yadda.service2.ArchiveContentPartMeta;
import pl.edu.sybeto.yadda.service2.CatalogObject;
import pl.edu.sybeto.yadda.service2.CatalogObjectPart;
import pl.edu.sybeto.yadda.service2.YaddaObjectID;
import pl.edu.sybeto.yadda.service2.catalog.ICatalogFacade;
import pl.edu.sybeto.yadda.service2.editor.EditorException;
import pl.edu.sybeto.yadda.service2.editor.EditorOperation;
import pl.edu.sybeto.yadda.service2.editor.IEditor;
import pl.edu.sybeto.yadda.service2.editor.IEditorFacade;
import pl.edu.sybeto.yadda.service2.editor.SaveOperation;
import pl.edu.sybeto.yadda.service2.exception.NotFoundException;
import pl.edu.sybeto.yadda.service2.exception.ServiceException;
import pl.edu.sybeto.yadda.service2.storage.IStorage;
import pl.edu.sybeto.yadda.service2.storage.operation.DeleteOperation;
import pl.edu.sybeto.yadda.service2.storage.operation.StorageOperation;
import pl.edu.sybeto.yadda.service3.ArchiveObject2Meta;
import pl.edu.sybeto.yadda.service3.ArchiveObjectPath;
import pl.edu.sybeto.yadda.service3.archive.IArchiveFacade2;
import pl.edu.sybeto.yadda.service3.storage.IStorageFacade2;
import pl.edu.sybeto.yadda.service3.storage.operation.Save2Operation;
import pl.edu.sybeto.yadda.service3.storage.operation.SavePolicy;

public class CatalogArchiveStorageBatch implements StorageBatch {

    /**
     * Buffer size in bytes for each read call in readDataFromStream. It does not cap the part
     * size, since all bytes of a part are gathered in memory.
     */
    protected final int readingBlockSize = 16384;

    protected final IEditorFacade<String> editor;
    protected final ICatalogFacade<String> catalog;
    protected final IStorageFacade2 storage;
    protected final IArchiveFacade2 archive;

    /**
     * Catalog operations in call order, sent by commit as one sequential editor batch before any
     * storage operation.
     */
    protected final List<EditorOperation> editorOperations;
    /**
     * Archive saves and deletes in call order, run by commit only after the editor batch has not
     * thrown.
     */
    protected final List<StorageOperation> storageOperations;

    /**
     * Charset name used only to turn String content into bytes. An unknown name fails in
     * saveContentPart, not in the constructor.
     */
    protected final String defaultCharset;

    private static final Logger log = LoggerFactory.getLogger(CatalogArchiveStorageBatch.class);

    public CatalogArchiveStorageBatch(IEditorFacade<String> editor, ICatalogFacade<String> catalog, IStorageFacade2 storage, IArchiveFacade2 archive, String defaultCharset) {
        this.editor = editor;
        this.catalog = catalog;
        this.storage = storage;
        this.archive = archive;
        this.editorOperations =  new ArrayList<EditorOperation>();
        this.storageOperations = new ArrayList<StorageOperation>();
        this.defaultCharset = defaultCharset;
    }

    @Override
    public void removeRecord(String eID) throws QuavazaServiceException {
        // checking if content for this element exists in fact in archive... if so, remove it
        YaddaObjectID yaddaId = new YaddaObjectID(eID);
        // An archive delete is queued only when the lookup returns an object. NotFoundException is
        // ignored, so a record with no content still gets its catalog delete below. Any other
        // ServiceException ends the method before the catalog delete is queued.
        try {
            // if obj exists in content archive, delete it
            if (archive.getObject(yaddaId, null, false) != null) {
                DeleteOperation arcchiveDelOp = new DeleteOperation(yaddaId);
                storageOperations.add(arcchiveDelOp);
            }
        } catch (NotFoundException e) {

        } catch (ServiceException e) {
            throw new QuavazaServiceException("unable to check whether content for " + eID + " exists!", e);
        }


        // Fully qualified because the imported storage DeleteOperation has the same simple name.
        // This one goes to the editor list.
        pl.edu.sybeto.yadda.service2.editor.DeleteOperation delOp = new pl.edu.sybeto.yadda.service2.editor.DeleteOperation();
        delOp.setObject(yaddaId);
        editorOperations.add(delOp);
    }

    @Override
    public void saveMetaPart(String eId, String partId, String metaContent) throws QuavazaServiceException {
        editorOperations.add(buildMetaPartSaveOp(eId, partId, metaContent));
    }

    /**
     * Reads every non-empty stream fully into memory and queues one archive save holding all the
     * parts. Streams at empty indexes are neither read nor closed here.
     */
    public void saveContentPart(ContentPartInfo info, InputStream[] inputStreams) throws QuavazaServiceException {
        try {
            ArrayList<ArchiveContentPart> parts = new ArrayList<ArchiveContentPart>(info.getNum());
            for (int i = 0; i < info.getNum(); i++) {
                if (!info.isEmptyAt(i)) {
                    // Every non-empty index gets its numbered part id, as in the helper's tags. Each
                    // stream is closed by readDataFromStream once read.
                    parts.add(new ArchiveContentPart(PartId.makeMultiPartIdStr(info.getPartId(), i), info.getMime(), CatalogArchiveStorageHelper.readDataFromStream(readingBlockSize, inputStreams[i])));    
                }
            }
            // Example: getNum() 3 with index 1 empty gives two parts, for indexes 0 and 2. An info
            // whose indexes are all empty still queues a save with no parts.
            storageOperations.add(buildContentPartSaveOp(info.geteID(),parts.toArray(new ArchiveContentPart[parts.size()]),null));

        } catch (IOException e) {
            throw new QuavazaServiceException("cannot read imput stream");
        }


    }

    @Override
    public void saveContentPart(ContentPartInfo info, String[] content) throws QuavazaServiceException {
        try {
            ArrayList<ArchiveContentPart> parts = new ArrayList<ArchiveContentPart>(info.getNum());
            for (int i = 0; i < info.getNum(); i++) {
                if (!info.isEmptyAt(i)) {
                    // content[i] is read only at non-empty indexes, so entries at empty indexes
                    // may be null. Indexes at or above getNum() are ignored.
                    parts.add(new ArchiveContentPart(PartId.makeMultiPartIdStr(info.getPartId(), i), info.getMime(), content[i].getBytes(defaultCharset)));
                }
            }
            storageOperations.add(buildContentPartSaveOp(info.geteID(), parts.toArray(new ArchiveContentPart[parts.size()]),null));


        } catch (UnsupportedEncodingException e) {
            throw new QuavazaServiceException("invalid charset: " + defaultCharset, e);
        }
    }

    @Override
    public void saveContentPart(ContentPartInfo info, byte[][] content) throws QuavazaServiceException {
        ArrayList<ArchiveContentPart> parts = new ArrayList<ArchiveContentPart>(info.getNum());
        for (int i = 0; i < info.getNum(); i++) {
            if (!info.isEmptyAt(i)) {
                // As in the other overloads, content must have an entry for every non-empty index
                // below getNum(). Extra entries beyond that are ignored.
                parts.add(new ArchiveContentPart(PartId.makeMultiPartIdStr(info.getPartId(), i), info.getMime(), content[i]));	
            }
        }
        storageOperations.add(buildContentPartSaveOp(info.geteID(),parts.toArray(new ArchiveContentPart[parts.size()]),null));

    }

    /**
     * Builds an archive save for a directory-type object whose id is the element id. Every caller
     * in this class passes null for partsToDrop.
     */
    protected StorageOperation buildContentPartSaveOp(String eId,ArchiveContentPart[] parts,String[] partsToDrop) throws QuavazaServiceException {
        ArchiveObject2Meta archObjectMeta = new ArchiveObject2Meta(new YaddaObjectID(eId));
        archObjectMeta.setType(CatalogArchiveStorageHelper.DIRECTORY_OBJ_TYPE);

        return new Save2Operation(new ArchiveObjectPath(archObjectMeta.getId()), archObjectMeta, 
                null, // do not add new parts of meta type
                parts, 
                partsToDrop,
                null, // do not delete any parts
                SavePolicy.UPDATE_IF_EXISTS);

    }

    /**
     * Puts the one given metadata part into a catalog object identified by eId. saveMetaPart then
     * queues the result for the editor.
     */
    protected EditorOperation buildMetaPartSaveOp(String eId, String partId, String content) throws QuavazaServiceException {
        CatalogObject<String> catObj = new CatalogObject<String>(new YaddaObjectID(eId));
        catObj.addPart(new CatalogObjectPart<String>(partId, content));
        return new SaveOperation<String>(catObj, null, true);
    }

    @Override
    public void saveRecord(ItemRecord update, String... partsToDrop) throws QuavazaServiceException {
        // Checked before anything is queued, so a record without an id leaves both lists
        // unchanged.
        if (update.getId() == null) {
            throw new QuavazaServiceException("item record identifier is not defined!");
        }

        CatalogObject<String> co = new CatalogObject<String>();
        co.setId(new YaddaObjectID(update.getId()));
        co.setTimestamp(update.getTimestamp());
        // buildTags always appends the item record marker, which catalog searches for item records
        // depend on.
        co.setTags(CatalogArchiveStorageHelper.buildTags(update));

        if (update.getMetadataParts() != null) {
            for (MetadataPart metaPart : update.getMetadataParts()) {
                co.addPart(new CatalogObjectPart<String>(metaPart.getPartId(), metaPart.getTimestamp(), metaPart.getContent()));
            }
        }
        SaveOperation<String> saveOp = new SaveOperation<String>();
        saveOp.setObject(co);
        // The same partsToDrop array also goes to the archive save below, so a name dropped from
        // the catalog record is also dropped as an archive part.
        saveOp.setTypesToDrop(partsToDrop);

        editorOperations.add(saveOp);
        log.debug("ItemRecord added to batch: {}", update);

        // Reads as (infos non-null and non-empty) or partsToDrop non-empty. Example: no content
        // infos and no extra arguments give an empty varargs array, so no storage operation is
        // queued. Null infos with partsToDrop {"x"} queue a save that only drops parts.
        if (update.getContentInfo() != null && update.getContentInfo().size() > 0 || (partsToDrop.length > 0)) {
            storageOperations.add(buildContentPartsSaveOp(update.getId(), update.getContentInfo(), partsToDrop));
        }
    }

    /**
     * Unlike the other content overloads, this one reads each part from the file named by
     * getTargetFileName()[i]. Those files must be readable when saveRecord is called, not when
     * commit runs.
     */
    protected StorageOperation buildContentPartsSaveOp(String eId, Collection<ContentPartInfo> infos, String[] partsToDrop) throws QuavazaServiceException {
        ArchiveObject2Meta archObjectMeta = new ArchiveObject2Meta(new YaddaObjectID(eId));
        archObjectMeta.setType(CatalogArchiveStorageHelper.DIRECTORY_OBJ_TYPE);

        // One part, under its numbered part id, is collected per non-empty index of each
        // ContentPartInfo. An info whose indexes are all empty adds no part.
        List<ArchiveContentPart> archContentParts = new ArrayList<ArchiveContentPart>();

        // Must be assigned before the try because the catch blocks use it. When a read fails it
        // holds the part id of the info being read.
        String partId = "";
        try {
            if (infos != null) {
                for (ContentPartInfo mInfo : infos) {
                    partId = mInfo.getPartId();
                    for (int i = 0; i < mInfo.getNum(); i++) {
                        if (!mInfo.isEmptyAt(i)) {
                            archContentParts.add(new ArchiveContentPart(PartId.makeMultiPartIdStr(mInfo.getPartId(), i),
                                    mInfo.getMime(),
                                    CatalogArchiveStorageHelper.readDataFromStream(readingBlockSize, new FileInputStream(mInfo.getTargetFileName()[i]))));
                        }
                    }
                } 
            }
        } catch (FileNotFoundException e) {
            throw new QuavazaServiceException("unable to read content for element " + eId + " and part " + partId, e);
        } catch (IOException e) {
            throw new QuavazaServiceException("unable to read content for element " + eId + " and part " + partId, e);
        }

        // This passes an empty meta-part array, while buildContentPartSaveOp passes null in the
        // same position.
        return new Save2Operation(new ArchiveObjectPath(archObjectMeta.getId()), archObjectMeta,
                new ArchiveContentPartMeta[0], // do not add new parts of meta type
                archContentParts.toArray(new ArchiveContentPart[archContentParts.size()]),
                partsToDrop,     
                null, // do not delete any parts
                SavePolicy.UPDATE_IF_EXISTS);

    }

    @Override
    public void commit() throws QuavazaServiceException {

        // The editor batch runs first. If it throws, the storage batch is skipped. If the storage
        // batch throws, catalog changes already applied stay in place. An empty list is skipped,
        // so no empty batch is ever sent.
        try {
            if (editorOperations.size() > 0) {
                editor.batch(editorOperations, IEditor.EXECUTION_MODE.SEQUENTIAL);
            }
            if (storageOperations.size() > 0) {
                storage.batch(storageOperations, IStorage.EXECUTION_MODE.SEQUENTIAL);
            }
        } catch (EditorException e) {
            throw new QuavazaServiceException(
                    "exception occurred while performing editor batch! Content related operations will not be performed", e);
        } catch (ServiceException e) {
            throw new QuavazaServiceException(
                    "exception occurred while writing content batch! Metadata related operations which were executed before will not be withdrawn!", e);
        }
    }



}
