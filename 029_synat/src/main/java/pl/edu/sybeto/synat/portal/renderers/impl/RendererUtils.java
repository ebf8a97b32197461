package pl.edu.sybeto.synat.portal.renderers.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.application.model.bwmeta.AbstractNDA;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentDirectory;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentEntry;
import pl.edu.sybeto.synat.application.model.bwmeta.YContentFile;
import pl.edu.sybeto.synat.application.model.bwmeta.YDescription;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;
import pl.edu.sybeto.synat.application.model.bwmeta.YExportable;
import pl.edu.sybeto.synat.application.model.bwmeta.YRelation;
import pl.edu.sybeto.synat.application.model.bwmeta.YTagList;
import pl.edu.sybeto.synat.logic.services.repository.exceptions.NotFoundException;
import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;
import pl.edu.sybeto.synat.application.repository.services.RepositoryFacade;
import pl.edu.sybeto.synat.portal.model.bwmeta.utils.YModelUtils;
import pl.edu.sybeto.synat.portal.model.general.BriefElementData;
import pl.edu.sybeto.synat.portal.model.general.CollectionData;
import pl.edu.sybeto.synat.portal.model.general.ContentDirectoryData;
import pl.edu.sybeto.synat.portal.model.general.ContentEntryData;
import pl.edu.sybeto.synat.portal.model.general.ContentFileData;
import pl.edu.sybeto.synat.portal.model.general.PublicationData;
import pl.edu.sybeto.synat.portal.model.person.PersonData;
import pl.edu.sybeto.synat.portal.model.user.UserProfile;
import pl.edu.sybeto.synat.portal.services.CollectionService;
import pl.edu.sybeto.synat.portal.services.person.PersonDirectoryService;
import pl.edu.sybeto.synat.portal.services.user.UserBusinessService;

/**
 * Turns a YElement into the pieces of view model that renderers show: keywords, contributors, a
 * tree of downloadable parts, a shortened abstract, the parent collection, resolved references,
 * the collections holding the element, and the current user's collections it may be added to. Most
 * lookups go to injected services, which the setters fill and afterPropertiesSet checks before
 * use. The static helpers touch only the element passed in. The instance methods combine several
 * services, so prepareAvalibleCollections reaches collectionService through verifiAttachability
 * and prepareParent.
 */
public class RendererUtils implements InitializingBean {

    /**
     * Cut point for abstracts: longer text is cut at the first space found at or after this index.
     */
    final static int ABSTRACT_LENGTH = 500;

    private UserBusinessService userBusinessService;

    private CollectionService collectionService;

    private RepositoryFacade repositoryFacade;

    private PersonDirectoryService personDirectoryService;
    
    /**
     * File types that may appear in the parts tree; files of other types are left out.
     */
    private List<String> acceptedFileTypes;
    
    protected RendererUtils() {
    }

    /**
     * Merges the values of every tag list typed keyword, in list order; an element without such
     * lists gives an empty list.
     */
    protected static List<String> prepareKeywords(YElement yElement) {
        List<String> tagStringList = new ArrayList<String>();
        for (YTagList tagList : yElement.getTagLists()) {
            if (tagList.getType().equals("keyword")) {
                tagStringList.addAll(tagList.getValues());
            }
        }
        return tagStringList;
    }

    /**
     * TODO: refactor this method as it wouldn't be necessary
     * 
     * @param yElement
     * @return
     */
    protected List<PersonData> prepareContributors(YElement yElement) {
        return personDirectoryService.resolveElementContributors(yElement);
    }

    /**
     * Null contents give a new empty list, so callers need no null check.
     */
    protected List<ContentEntryData> prepareParts(YElement element) {
        if(element.getContents() != null){
            return translateContent(element.getContents());
        }
        return new ArrayList<ContentEntryData>();
    }
    
    /**
     * Walks the content tree recursively and keeps its nesting. Files are kept only when their
     * type is accepted. Directories are always kept, even when filtering leaves them empty.
     * Entries that are neither files nor directories are dropped.
     */
    private List<ContentEntryData> translateContent(List<YContentEntry> contentList){
        List<ContentEntryData> result = new ArrayList<ContentEntryData>();
        for(YContentEntry content : contentList){
            if(content instanceof YContentFile){
                YContentFile file = (YContentFile) content;
                if(acceptedFileTypes.contains(file.getType())) {
                    result.add(new ContentFileData(file.getId(), YModelUtils.getDefaultName((AbstractNDA) file), prepareLocation(file.getLocations())));
                }
            } else if(content instanceof YContentDirectory){
                YContentDirectory dir = (YContentDirectory) content;
                result.add(new ContentDirectoryData(dir.getId(), YModelUtils.getDefaultName((AbstractNDA) dir),
                        translateContent(dir.getEntries())));
            }
        }
        return result;
    }

    /**
     * Uses only the first location and strips everything up to the last path segment that begins
     * with bwmeta. For example, a/b/bwmeta1.element.x/file.pdf becomes file.pdf. No locations give
     * an empty string.
     */
    private static String prepareLocation (List<String> locations) {
        return locations.size() > 0 ? locations.get(0).replaceAll(".+/bwmeta[^/]+/", "") : "";
    }

    /**
     * 
     * TODO: Refactor it in the future. It doesn't have to be a map, but the proper model object
     * 
     * @param yElement
     * @return
     */
    protected static Map<String, Object> prepareAbstract(YElement yElement) {
        Map<String, Object> model = new HashMap<String, Object>();

        // A description is used if it is in English, or if it is the element's only description.
        // Results are keyed by description type, so a later match of the same type overwrites an
        // earlier one.
        for (YDescription description : yElement.getDescriptions()) {
            if (description.getLanguage().getShortCode().equals("en") || yElement.getDescriptions().size() == 1) {
                // An 800-character text with a space at index 503 is stored as its first 503
                // characters, with _isFull false. A long text with no space after index 500 is
                // kept whole and marked full.
                if (description.getText().length() > ABSTRACT_LENGTH && description.getText().indexOf(" ", ABSTRACT_LENGTH) != -1) {
                    model.put(description.getType(),
                            description.getText().substring(0, description.getText().indexOf(" ", ABSTRACT_LENGTH)));
                    model.put(description.getType() + "_isFull", false);
                } else {
                    model.put(description.getType(), description.getText());
                    model.put(description.getType() + "_isFull", true);
                }
            }
        }
        return model;
    }

    /**
     * Check if the y element is of the Collection type
     * 
     * @param element
     * @return
     */
    protected static boolean isCollection(YExportable element) {
        // Null gives false instead of failing.
        return element == null ? false : element.getId().startsWith("bwmeta1.collection");
    }

    /**
     * Returns the parent collection of the element, or null if it has no structure for its own id
     * 
     * @param element
     * @return
     */
    protected CollectionData prepareParent(YElement element) {
        // Looks up the structure under the element's own id and takes its ancestor at the
        // collection-parent hierarchy level. It then fetches that collection through the service.
        // Each call does this lookup again.
        if (element.getStructure(element.getId()) != null) {
            String id = element.getStructure(element.getId()).getAncestor("bwmeta1.level.hierarchy_Collection_Parent").getIdentity();
            return new CollectionData((YElement) collectionService.fetchCollection(id).getContent());
        }
        return null;
    }

    protected List<BriefElementData> prepareContent(YElement element) {
        return collectionService.getCollectionContent(element.getId());
    }

    /**
     * Resolves references: targets found in the repository are taken from there, the rest from the relation itself
     * 
     * @param yRelationList
     * @return
     */
    protected List<PublicationData> prepareReferences(List<YRelation> yRelationList){
        List<PublicationData> referencesList = new ArrayList<PublicationData>();
        for(YRelation reference: yRelationList){
            // A relation without a target is built from the relation's own data.
            if(reference.getTarget()==null){
                referencesList.add(new PublicationData(reference));
            }else{
                try{
                    // Only NotFoundException falls back to the relation data; other failures
                    // propagate. The output keeps one entry per relation, in input order.
                    ElementMetadata referenceMetadata = repositoryFacade.fetchElementMetadata(reference.getTarget().getValue(), (Object) null);
                    referencesList.add(new PublicationData((YElement)referenceMetadata.getContent()));
                }catch(NotFoundException e){
                    referencesList.add(new PublicationData(reference));
                }
            }
        }

        return referencesList;
    }

    /**
     * Lists the collections that contain the element
     * 
     * @param yElement
     * @return
     */
    protected List<CollectionData> prepareCollectionContainingElement(YElement yElement) {
        List<CollectionData> result = new ArrayList<CollectionData>();
        // Wraps each collection reported as holding the element.
        for (ElementMetadata metadata : collectionService.getCollectionsWithElement(yElement.getId())) {
            result.add(new CollectionData((YElement) metadata.getContent()));
        }
        return result;
    }

    protected List<CollectionData> prepareAvalibleCollections(YElement yElement) {
        List<CollectionData> result = new ArrayList<CollectionData>();
        // Without a current user profile, the result is an empty list.
        UserProfile userProfile = userBusinessService.getCurrentUserProfile();

        if (userProfile != null) {
            String userId = userProfile.getId();
            List<ElementMetadata> collections = collectionService.getUserCollections(userId);
            for (ElementMetadata metadata : collections) {
                CollectionData collection = new CollectionData((YElement) metadata.getContent());
                if (verifiAttachability(collection, yElement)) {
                    result.add(collection);
                }
            }
        }
        return result;
    }

    /**
     * Checks that a user collection can take the element. The collection must not be the element
     * itself, must not already contain it, and, when the element is itself a collection, must not
     * be its parent, its child or inside it. For a collection X with parent P, P is refused, and
     * so is any collection whose parent id is X.
     */
    private boolean verifiAttachability(CollectionData collection, YElement yElement) {
        String collectionId = collection.getId();
        String yElementId = yElement.getId();
        boolean isCollection = isCollection(yElement);
        return !collectionId.equals(yElementId) // if not same
                && (!isCollection ||  prepareParent(yElement) == null || !collectionId.equals(prepareParent(yElement).getId())) // if not his own parent
                && (!isCollection || !StringUtils.equals(collection.getParentId(), yElementId)) // if not a child of the element
                && !collectionService.checkIfContainsElement(collectionId, yElementId) // if not contains given element
                && (!isCollection || !collectionService.checkIfContainsElement(yElementId, collectionId)); // if not contained in the element
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    public void setPersonDirectoryService(PersonDirectoryService personDirectoryService) {
        this.personDirectoryService = personDirectoryService;
    }

    public List<String> getAcceptedFileTypes() {
        return acceptedFileTypes;
    }

    public void setAcceptedFileTypes(List<String> acceptedFileTypes) {
        this.acceptedFileTypes = acceptedFileTypes;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(userBusinessService, "userBusinessService required");
        Assert.notNull(repositoryFacade, "repositoryFacade required");
        Assert.notNull(personDirectoryService, "personDirectoryService required");
        Assert.notNull(acceptedFileTypes, "acceptedFileTypes required");
    }

}
