/*
 * Publishes an uploaded resource into the repository. publishElement takes a ResourceData and
 * reuses or generates its id. For a new id it creates the element; for an existing one it keeps
 * the creation and last-modification tags and clears the rest. processContents stores each
 * uploaded file as content and deletes the upload, then the resource is transformed to a YElement
 * and stored as metadata. Tags are rebuilt in one list and stored together, the upload directory
 * is deleted and the element data is deregistered. The setters must run before afterPropertiesSet,
 * which asserts that the collaborators are present.
 */
package pl.edu.sybeto.synat.portal.services.publishing.impl;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.application.commons.content.ExtendedMimeTypeHelper;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.common.ui.files.upload.FileMeta;
import pl.edu.sybeto.synat.common.ui.files.upload.FileUploadHandler;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.logic.model.general.ResourceVisibility;
import pl.edu.sybeto.synat.logic.model.general.utils.ModelTransformer;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.publishing.impl.AbstractStorePublishingService;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;
import pl.edu.sybeto.synat.portal.web.resources.utils.ResourceData;
import pl.edu.sybeto.synat.portal.web.utils.images.ImageConverter;

/**
 * Concrete implementation of publication service that can publish any type of content available in this scope.
 *
 */
public class StorePublishingService extends AbstractStorePublishingService {
    protected Logger                   logger                               = LoggerFactory.getLogger(StorePublishingService.class);
    
    public static final String         RL_REFERENCE_FROM                    = "reference-from";
    public static final String         DEFAULT_DATASET                      = "infona";
    
    /**
     * Defaults to DEFAULT_DATASET and is written into the "dataset:" tag on every publish.
     */
    private String                     datasetId                            = DEFAULT_DATASET;
    private FileUploadHandler          fileUploadHandler;
    private ModelTransformer           transformer;
    private RepositoryFacade           repositoryFacade;
    private UserBusinessService        userBusinessService;
    /**
     * Used only for files named thumbnail.jpg, through processImage.
     */
    private ImageConverter<BufferedImage> imageConverter;
    /**
     * Generate publication id.
     *
     * @return object identifier
     */
    @Override
    protected String generateId() {
        // Asks the inherited newIdForObject for an id of kind "element"; publishElement calls this
        // only when the resource has no id.
        return newIdForObject("element");
    }

    /**
     * Publish brief representation of the object.
     *
     * @param input object representation
     * @return object identifier
     */
    @Override
    public String publishElement(BriefDictionaryData input) {
        // Only ResourceData can be published; any other BriefDictionaryData, including null,
        // returns null before any repository call.
        if (!(input instanceof ResourceData)) {
            return null;
        }
        ResourceData resource = (ResourceData) input;
        // A null or empty id means a new resource; the chosen id is written back so that
        // processContents and the return value use it.
        String id = StringUtils.isEmpty(resource.getId()) ? generateId() : resource.getId();
        resource.setId(id);
        // A missing visibility falls back to PUBLIC, and the value feeds both the objectVisibility
        // and licensingPolicy tags.
        ResourceVisibility visibility = resource.getVisibility() != null ? resource.getVisibility() : ResourceVisibility.PUBLIC;
        // With no logged-in user, userId stays null, so no creator or content-modification tags
        // are added by this call.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        String userId = null;
        if (userProfile != null) {
            userId = userProfile.getId();
        }
        
        List<String> tagList = new ArrayList<String>();
        // One timestamp serves both the creation and the content-modification tags, so a first
        // publish with stored files gives both the same millisecond value.
        long timestamp = System.currentTimeMillis();
        // first check if there is an object with this id
        boolean isElementExists = repositoryFacade.checkElementExists(id);
        if (!isElementExists) {
            logger.debug("Publish with id {}", id);
            createElement(id);
            if (userId != null) {
                tagList.add("createdByUser:" + userId);
                tagList.add("createdByUserTimestamp:" + timestamp);
            }
        } else {
            // remember creation properties
            ElementMetadata element = repositoryFacade.fetchElementMetadata(id);
            Set<String> tags = element.getTags();
            rememberTags(tags, tagList, "createdByUser:");
            rememberTags(tags, tagList, "createdByUserTimestamp:");
            rememberTags(tags, tagList, "contentLastModificationUser:");
            rememberTags(tags, tagList, "contentLastModificationTimestamp:");
            logger.debug("Update with id {}", id);
            clearTags(id);
        }

        // Contents are stored before the transform so that the ResourceFileData entries added by
        // processContents end up in the metadata. contentStored is true only when at least one
        // uploaded file was saved.
        boolean contentStored = processContents(resource, userId);

        // The transformer's result is cast to YElement; any other type throws ClassCastException.
        YElement yElement = (YElement) transformer.transform(resource);
        storeMetadata(id, yElement);
        
        
        // timestamp and user of last content modification
        if (contentStored && userId != null) {
            // The tag is replaced rather than appended, so a remembered
            // contentLastModificationUser:a becomes contentLastModificationUser:b and only one
            // value per prefix is written.
            addOrUpdateTag(tagList, "contentLastModificationUser:",userId);
            addOrUpdateTag(tagList, "contentLastModificationTimestamp:",""+timestamp);
        }
        
        // These fixed tags are appended on every publish; an update does not duplicate them
        // because the old tags were cleared above.
        tagList.add("objectClass:publication");
        tagList.add("objectSubclass:article");
        tagList.add("objectVisibility:" + visibility.getyVisibilityValue());
        tagList.add("licensingPolicy:" + visibility.getyVisibilityValue());
        tagList.add("dataset:" + datasetId);

        storeTags(id, tagList.toArray(new String[0]));
        // clean upload directory
        String fileId = resource.getFilePathId();
        if (StringUtils.isNotEmpty(fileId)) {
            // A failed delete only logs a warning; the publish still returns the id.
            if(!fileUploadHandler.deleteFile(fileId, "")) {
                logger.warn("Publication directory clean up fail {} ", fileId);
            }
        }
        repositoryFacade.deregisterElementData(resource.getId());

        return resource.getId();
    }

    /**
     * Decodes the stream with ImageIO, passes the image through imageConverter and re-encodes the
     * result as PNG into memory, returning a stream over those bytes.
     */
    private InputStream processImage(InputStream inputStream) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ImageIO.write(imageConverter.process(ImageIO.read(inputStream)), "png", os);
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * Lists the files uploaded under the resource's filePathId and stores each one under its own
     * name, adding a ResourceFileData entry to the resource. A file named exactly thumbnail.jpg is
     * converted first and recorded with role "thumbnail"; any other file is stored unchanged as
     * "full-text". Any FileNotFoundException or IOException aborts the publish as a
     * GeneralServiceException.
     */
    private boolean processContents(ResourceData resource, String userId) {
        boolean contentStored = false;
        String fileId = resource.getFilePathId();
        for (FileMeta fileMeta : fileUploadHandler.getFiles(fileId)) {
            String fileName = fileMeta.getName();
            logger.debug("Save content of file {} {} ", fileId, fileName);
            try {
                // The MIME type comes from the file name only; a null name passes null to the
                // helper.
                String mime = ExtendedMimeTypeHelper.resolveTypeForFile(fileName != null ? new File(fileName) : null);
                if (StringUtils.equals(fileName, "thumbnail.jpg")) {
                    InputStream stream = processImage(fileUploadHandler.getFileContent(fileId, fileName));
                    storeContent(resource.getId(), fileName, mime, stream);
                    resource.addContent(new ResourceData.ResourceFileData(fileName, constructPathFromName(fileName), "thumbnail"));
                    stream.close();
                } else {
                    InputStream stream = fileUploadHandler.getFileContent(fileId, fileName);
                    storeContent(resource.getId(), fileName, mime, stream);
                    resource.addContent(new ResourceData.ResourceFileData(fileName, constructPathFromName(fileName), "full-text"));
                    stream.close();
                }
                // Set only after a store succeeds, so an empty upload list leaves the result false
                // and no content-modification tags are written.
                contentStored = true;
            } catch (FileNotFoundException e) {
                throw new GeneralServiceException(e, "File cound not be found {} {}", new Object[] { fileId, fileName });
            } catch (IOException e) {
                throw new GeneralServiceException(e, "Stream exception for file {} {}", new Object[] { fileId, fileName });
            }
            // Each upload is deleted right after it is stored; a failure only warns.
            if(!fileUploadHandler.deleteFile(fileId, fileName)) {
                logger.warn("Publication file clean up fail {} {}", fileId, fileName);
            }
        }

        // Entries flagged toBeDeleted are removed from the repository by their location, whether
        // or not any new file was stored.
        for(ResourceData.ResourceFileData content : resource.getContents()) {
            if(content.isToBeDeleted()){
                removeContent(resource.getId(),content.getLocation());
            }
        }
        return contentStored;
    }
    
    /**
     * Appends every original tag that starts with the prefix, so several matches all carry over; a
     * null set adds nothing.
     */
    private void rememberTags(Set<String> originalTags, List<String> tags, String tagPrefix) {
        if (originalTags == null) {
            return;
        }
        for (String tag : originalTags) {
            if (tag.startsWith(tagPrefix)) {
                tags.add(tag);
            }
        }
    }

    /**
     * Overwrites the first tag with the prefix and stops, or appends one if none matches. For
     * example, ["x:1","contentLastModificationUser:a"] with value b becomes
     * ["x:1","contentLastModificationUser:b"]; later matches stay as they are.
     */
    private void addOrUpdateTag(List<String> tags, String tagPrefix, String tagValue) {
        for(int i=0;i<tags.size();i++) {
            String tag = tags.get(i);
            if (tag.startsWith(tagPrefix)) {
                tags.set(i,tagPrefix+tagValue);
                return;
            }
        }
        tags.add(tagPrefix+tagValue);
    }
    
    /**
     * @param fileUploadHandler
     *            the fileUploadHandler to set
     */
    public void setFileUploadHandler(FileUploadHandler fileUploadHandler) {
        this.fileUploadHandler = fileUploadHandler;
    }

    /**
     * @param transformer
     *            the transformer to set
     */
    public void setTransformer(ModelTransformer transformer) {
        this.transformer = transformer;
    }

    /**
     * @param datasetId
     *            the datasetId to set
     */
    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }
    
    /**
     * @param repositoryFacade
     *            the repositoryFacade to set
     */
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    /**
     * @param userBusinessService
     *            the userBusinessService to set
     */
    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    /**
     * @param imageConverter
     *            the imageConverter to set
     */
    public void setImageConverter(ImageConverter<BufferedImage> imageConverter) {
        this.imageConverter = imageConverter;
    }


    @Override
    public void afterPropertiesSet() {
        super.afterPropertiesSet();
        Assert.notNull(fileUploadHandler, "fileUploadHandler required");
        Assert.notNull(transformer, "transformer required");
        Assert.notNull(repositoryFacade, "repositoryFacade required");
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(imageConverter, "imageConverter required");
    }

}
