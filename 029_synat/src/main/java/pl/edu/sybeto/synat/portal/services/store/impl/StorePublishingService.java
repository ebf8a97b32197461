/*
 * Publishes an uploaded resource into the store. It draws a new element id, turns the form into a
 * bibliographic element and creates an empty record. It then stores each uploaded file as a source
 * part and adds it to the element's content. Last, it stores the element as bwmeta XML and clears
 * the upload area. The private helpers begin and commit a batch only when told to manage the
 * transaction, so the record, each file and the metadata go in separate batches. Collections only
 * receive a new id. All four collaborators are set by setters and checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.services.store.impl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.store.Store;
import pl.edu.sybeto.synat.api.services.store.model.YRecordId;
import pl.edu.sybeto.synat.application.commons.mime.MimeTypeHelper;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentFile;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YName;
import pl.edu.sybeto.synat.application.model.bwmeta.utils.BwmetaIndexUtils;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.portal.services.store.PublishingService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceForm;
import pl.edu.sybeto.synat.repo.service.IdGenerator;
import pl.edu.sybeto.synat.ui.files.upload.FileMeta;
import pl.edu.sybeto.synat.ui.files.upload.FileUploadHandler;

/**
 * Implementation of @PublishingService.
 * 
 * @see PublishingService, ModelTransformer
 */
public class StorePublishingService implements PublishingService, InitializingBean {

    protected Logger logger = LoggerFactory.getLogger(StorePublishingService.class);

    private Store store;

    private FileUploadHandler fileUploadHandler;

    private IdGenerator idGenerator;

    private ModelTransformer transformer;

    /**
     * Class of Object stored for this particular implementation
     */
    private static final String OBJECT_CLASS = "objectClass";

    /**
     * Subclass of Object stored for this particular implementation
     */
    private static final String OBJECT_SUB_CLASS = "objectSubclass";

    /**
     * Source version of Object stored for this particular implementation
     */
    private static final String COURCE_OBJECT_VERSION = "sourceObjectVersion";

    private static final String MAIN_METADATA = "mainMetadata";

    private static final String UNMODIFIED_AFTER_IMPORT = "unmodifiedAfterImport";

    /**
     * The part path of the element's bwmeta document, and also the value of the main-metadata tag.
     */
    private static final String BWMETA_PATH = "metadata/bwmeta-2.1.0";

    /**
     * Each uploaded file is stored at this prefix plus "/" plus its name, and publishPublication
     * builds the same location for the content entry.
     */
    private static final String ARCHIVE_SUB_PATH = "content/full-text";

    @Override
    public void removeContent(String objectId, String contentPath) {
        // Runs in a batch of its own.
        deleteContent(objectId, contentPath, true);

    }

    /**
     * Tags the record as an unmodified publication of subclass article at source version 0, then
     * attaches the stream as a source part, e.g. a.pdf of type application/pdf goes to
     * content/full-text/a.pdf tagged mime:application/pdf. addTags is called with the same four
     * tags for every file stored.
     */
    private String storeFileAsIS(String objectId, String fileName, InputStream stream, String mime,
            boolean manageTransaction) {
        YRecordId yRecordId = new YRecordId(objectId);

        if (manageTransaction) {
            store.beginBatch();
        }

        List<String> tags = new ArrayList<String>();

        tags.add(OBJECT_CLASS + ":" + "publication");
        tags.add(OBJECT_SUB_CLASS + ":" + "article");
        tags.add(COURCE_OBJECT_VERSION + ":" + "0");
        tags.add(UNMODIFIED_AFTER_IMPORT + ":" + "true");

        store.addTags(yRecordId, tags.toArray(new String[tags.size()]));

        // Closing the stream is left to the caller.
        store.attachPart(yRecordId, Store.PartType.SOURCE, ARCHIVE_SUB_PATH + "/" + fileName, stream, "mime:" + mime);

        if (manageTransaction) {
            store.commitBatch();
        }
        return ARCHIVE_SUB_PATH + "/" + fileName;
    }

    /**
     * Tags the bwmeta path as the record's main metadata and attaches the XML text there; unlike
     * storeFileAsIS it takes a string, not a stream.
     */
    private String storeFileMetadata(String objectId, String fileData, String mime, boolean manageTransaction) {
        YRecordId yRecordId = new YRecordId(objectId);
        if (manageTransaction) {
            store.beginBatch();
        }
        List<String> tags = new ArrayList<String>();
        tags.add(MAIN_METADATA + ":" + BWMETA_PATH);
        store.addTags(yRecordId, tags.toArray(new String[tags.size()]));
        store.attachPart(yRecordId, Store.PartType.SOURCE, BWMETA_PATH, fileData, "mime:" + mime);
        if (manageTransaction) {
            store.commitBatch();
        }
        return BWMETA_PATH;
    }

    /**
     * The id type is passed unchanged, and the generator's result is turned into a string.
     */
    private String newIdForObject(String idType) {
        return idGenerator.newId(idType).toString();
    }

    private String saveElement(String objectId, boolean manageTransaction) {
        YRecordId yRecordId = new YRecordId(objectId);
        if (manageTransaction) {
            store.beginBatch();
        }
        store.addRecord(yRecordId);
        if (manageTransaction) {
            // A failed commit stops publishing, so nothing is attached to a missing record.
            try {
                store.commitBatch();
            } catch (Exception e) {
                throw new GeneralServiceException(e, "Record could not be stored {}", objectId);
            }
        }
        return objectId;
    }

    /**
     * Removes the record's parts at contentPath, inside a batch of its own when manageTransaction
     * is set.
     */
    private void deleteContent(String objectId, String contentPath, boolean manageTransaction) {
        if (manageTransaction) {
            store.beginBatch();
        }
        store.deleteParts(new YRecordId(objectId), contentPath);
        if (manageTransaction) {
            store.commitBatch();
        }
    }

    /**
     * Only the two type constants are accepted, each passed unchanged to the generator; any other
     * string throws, and a null type throws NullPointerException from equals.
     */
    protected String generateId(String type) {
        if (type.equals(ELEMENT)) {
            return newIdForObject(ELEMENT);
        }
        if (type.equals(COLLECTION)) {
            return newIdForObject(COLLECTION);
        }
        throw new GeneralServiceException("Element not supported {}", type);
    }

    protected String createElement(String objectId) {
        return saveElement(objectId, true);
    }

    protected String storeContent(String objectId, String fileName, String mimeType, InputStream stream) {
        return this.storeFileAsIS(objectId, fileName, stream, mimeType, true);

    }

    /**
     * Serialises the element to bwmeta and stores it as application/xml in a batch of its own.
     */
    protected String storeMetadata(String objectId, YElement yElement) {
        return this.storeFileMetadata(objectId, BwmetaIndexUtils.YElementToBwmeta(yElement), "application/xml", true);
    }

    /**
     * Publishes resource together with its uploaded files in storage
     * 
     * @param resource
     * @return id of published resource
     */
    @Override
    public String publishPublication(ResourceForm resource) {
        // The id is set on the form before it is transformed, and it is the id returned at the
        // end.
        String id = generateId(PublishingService.ELEMENT);
        resource.setId(id);
        YElement yElement = (YElement) transformer.transform(resource);

        // The empty record is committed before any file is attached; a failed commit surfaces as
        // GeneralServiceException.
        createElement(id);

        logger.debug("Publish with id {}", id);

        String fileId = resource.getFilePathId();

        // Each uploaded file under fileId becomes one source part and one content entry, in the
        // order getFiles gives them.
        for (FileMeta fileMeta : fileUploadHandler.getFiles(fileId)) {
            String fileName = fileMeta.getName();

            logger.debug("Save content of file {} {} ", fileId, fileName);

            InputStream stream = null;

            try {
                stream = fileUploadHandler.getFileContent(fileId, fileName);

                // new File(null) would throw NullPointerException, so a null name passes null to
                // the MIME helper instead.
                String mime = MimeTypeHelper.resolveTypeForFile(fileName!=null ? new File(fileName) : null);

                storeContent(id, fileName, mime, stream);

                // Mirrors the part path storeContent writes, e.g. content/full-text/a.pdf.
                List<String> locations = Collections.singletonList(ARCHIVE_SUB_PATH + "/" + fileName);

                // Adds the file as a full-text content entry named after the file.
                yElement.addContent((YContentEntry) new YContentFile(fileName, "full-text", mime, locations).addName(new YName(fileName)));

                // The stream is closed only on success; an IOException stops the publication.
                stream.close();
            } catch (FileNotFoundException e) {
                // Caught before IOException, its superclass, as Java requires; both handlers wrap
                // the cause with the upload id and the file name.
                throw new GeneralServiceException(e, "File cound not be found {} {}", fileId, fileName);
            } catch (IOException e) {
                throw new GeneralServiceException(e, "Stream exception for file {} {}", fileId, fileName);
            }

            // Upload cleanup happens only after the file was stored.
            if (!fileUploadHandler.deleteFile(fileId, fileName)) {
                // A failed delete is only logged; the stored file stays published.
                logger.warn("Publication file clean up fail {} {}", fileId, fileName);
            }
        }

        // Stored after all the files, so the content entries added in the loop are included in the
        // metadata.
        storeMetadata(id, yElement);

        // Cleanup of the upload under fileId is tried once, after the metadata is stored; a
        // failure is only logged.
        if (!fileUploadHandler.deleteFile(fileId, "")) {
            logger.warn("Publication directory clean up fail {} ", fileId);
        }

        return resource.getId();

    }

    /**
     * Publishes collection with provided data. Currently only a new collection id is generated.
     * 
     * @param collectionData
     * @return id of newly inserted collection
     */
    @Override
    public String publishCollection(CollectionData collectionData) {
        return generateId(PublishingService.COLLECTION);
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public void setIdGenerator(IdGenerator idGenerator) {
        this.idGenerator = idGenerator;
    }

    public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }

    public void setTransformer(ModelTransformer transformer) {
        this.transformer = transformer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.springframework.beans.factory.InitializingBean#afterPropertiesSet()
     */
    @Override
    public void afterPropertiesSet() {
        // Spring calls this after the setters; a missing collaborator fails startup with
        // IllegalArgumentException.
        Assert.notNull(this.store, "store required");
        Assert.notNull(this.idGenerator, "idGenerator required");
        Assert.notNull(this.fileUploadHandler, "fileUploadHandler required");
        Assert.notNull(this.transformer, "transformer required");
    }

}
