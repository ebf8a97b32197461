/*
 * Maps element data to thumbnail URLs. Publications and journals with a stored thumbnail path get
 * "/thumbnail/<id>". Users get an avatar URL. Everything else gets a static portal image chosen by
 * type or, for publications, by main level string. fetchThumbnailContent reads the content behind
 * such a thumbnail: it loads the element from the repository and fetches the content part named by
 * its thumbnail path. The enrich methods pair each element with its resolved URL. The repository
 * facade is set through a setter and checked in afterPropertiesSet.
 */
package pl.edu.sybeto.synat.portal.services.thumbnail;

import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.common.web.HttpContent;
import pl.edu.sybeto.synat.logic.model.general.BriefDictionaryData;
import pl.edu.sybeto.synat.logic.model.general.BriefElementData;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.logic.model.general.PublicationData;
import pl.edu.sybeto.synat.logic.model.person.PersonPortalRole;
import pl.edu.sybeto.synat.logic.model.search.MetadataSearchResult;
import pl.edu.sybeto.synat.logic.services.collection.CollectionDocumentType;
import pl.edu.sybeto.synat.logic.services.repository.RepositoryFacade;
import pl.edu.sybeto.synat.logic.services.repository.model.ElementContent;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.logic.model.general.JournalData;

/**
 * Thumbnail service resolving thumbnail URLs from element data and static portal images.
 */
public class SimpleThumbnailServiceImpl implements ThumbnailService, InitializingBean {

    /**
     * Used only by fetchThumbnailContent; URL resolution never touches the repository.
     */
    private RepositoryFacade repositoryFacade;

    // --- logic
    
    /**
     * Resolve thumbnail path, falling back to static portal images for general cases
     *
     * @param briefElementData
     * @return thumbnail path
     */
    @Override
    public String resolveThumbnailUrl(BriefDictionaryData briefElementData) {
        // The type checks run in order, so the first matching branch wins. Input that matches
        // none, including null, since instanceof is false for null, gets resource.png.
        if (briefElementData instanceof PublicationData) {
            return resolveResourceThumbnailUrl((PublicationData) briefElementData);
        }
        if (briefElementData instanceof CollectionData) {
            return resolveCollectionUrl((CollectionData) briefElementData);
        }
        if (briefElementData instanceof JournalData) {
            return resolveJournalThumbnailUrl((JournalData) briefElementData);
        }
        if (briefElementData instanceof PersonData) {
            PersonData person = (PersonData) briefElementData;
            // Users and logged users get an avatar URL, for example id "u1" gives
            // "/user/u1/avatar.jpg". Any other role, including a null role, gets the static person
            // image.
            if (person.getPortalRole() == PersonPortalRole.USER || person.getPortalRole() == PersonPortalRole.LOGGED_USER) {
                return "/user/" + briefElementData.getId() + "/avatar.jpg";
            } else {
                return "/resources/portal/images/person.png";
            }
        }
        return "/resources/portal/images/resource.png";
    }

    /**
     * Every collection gets the same static image; the argument is not read.
     */
    protected String resolveCollectionUrl(CollectionData collectionData) {
        return "/resources/portal/images/collection.png";
    }

    protected String resolveJournalThumbnailUrl(JournalData journalData) {
        // Only a non-null path counts; the path itself is not used in the URL, just the element
        // id.
        if (journalData.getThumbnailPath()!=null) {
            return "/thumbnail/" + journalData.getId();
        }
        return "/resources/portal/images/journal.png";
    }

    protected String resolveResourceThumbnailUrl(PublicationData publicationData) {
        // A stored thumbnail path takes precedence over the level. The level comparisons use
        // StringUtils.equals, which is null-safe, so a null level falls through to the final
        // generic image.
        String level = publicationData.getMainLevel();
        if (publicationData.getThumbnailPath()!=null) {
            return "/thumbnail/" + publicationData.getId();
        }
        else if (StringUtils.equals(level, "bwmeta1.level.hierarchy_Journal_Journal")) {
            return "/resources/portal/images/journal.png";
        }
        // XXX: there is no check for periodical !!!
        else if (StringUtils.equals(level, "bwmeta1.level.hierarchy_Book_Book")) {
            return "/resources/portal/images/book.png";
        }
        else if (StringUtils.equals(level, "bwmeta1.level.hierarchy_Collection_Collection")) {
            return "/resources/portal/images/collection.png";
        }
        else if (StringUtils.equals(level, "userCollection")) {
            return "/resources/portal/images/collection.png";
        }
        else if (StringUtils.equals(level, CollectionDocumentType.COLLECTION.name())) {
            return "/resources/portal/images/collection.png";
        }
        else if (StringUtils.equals(level, CollectionDocumentType.PUBLICATION.name())) {
            return "/resources/portal/images/resource.png";
        }
        else if (StringUtils.equals(level,"bwmeta1.level.hierarchy_Publication_Element")) {
            return "/resources/portal/images/resource.png";
        }
        else {
            // Unknown levels get the generic resource image, the same one the explicit publication
            // branches return.
            return "/resources/portal/images/resource.png";
        }
    }

    /**
     * partId defaults to "thumbnail" for elements that are neither publications nor journals. For
     * those two types it is replaced by the element's thumbnail path.
     */
    @Override
    public HttpContent fetchThumbnailContent(String elementId) {
        BriefElementData elementData = repositoryFacade.fetchBriefElementData(elementId);
        String partId = "thumbnail";
        if (elementData instanceof PublicationData) {
            partId = ((PublicationData)elementData).getThumbnailPath();
        }
        if (elementData instanceof JournalData) {
            partId = ((JournalData)elementData).getThumbnailPath();
        }
        ElementContent elementContent = repositoryFacade.fetchContent(elementId, partId);
        // The stream and its metadata are passed on unread; the caller receives the open stream
        // inside HttpContent.
        return new HttpContent(
                elementContent.getStream(),
                elementContent.getLength(),
                elementContent.getTimestamp(),
                elementContent.getContentName(),
                elementContent.getContentType());
    }

    
    // --- bean
    
    public void setRepositoryFacade(RepositoryFacade repositoryFacade) {
        this.repositoryFacade = repositoryFacade;
    }

    @Override
    public void afterPropertiesSet() {
        // Throws IllegalArgumentException at startup if no repository facade was set.
        Assert.notNull(repositoryFacade,"repositoryFacade required");
    }


    @Override
    public <T extends BriefDictionaryData> ElementWithThumbnail<T> enrichWithThumbnailUrl(T element) {
        // Convenience wrapper: the element is kept as given and paired with resolveThumbnailUrl of
        // the same object.
        return new ElementWithThumbnail<T>(element, resolveThumbnailUrl(element));
    }

    @Override
    public <T extends BriefDictionaryData> List<ElementWithThumbnail<T>> enrichWithThumbnailUrl(List<T> input) {
        // One wrapper per input element, in input order; an empty input gives an empty list.
        List<ElementWithThumbnail<T>> result = new LinkedList<ElementWithThumbnail<T>>();
        for (T element : input) {
            result.add(this.<T>enrichWithThumbnailUrl(element));
        }
        return result;
    }

    @Override
    public List<ElementWithThumbnail<MetadataSearchResult>> enrichSearchResultsWithThumbnails(List<MetadataSearchResult> searchResults) {
        List<ElementWithThumbnail<MetadataSearchResult>> result = new LinkedList<ElementWithThumbnail<MetadataSearchResult>>();
        for (MetadataSearchResult item : searchResults) {
            // The URL is resolved from the result's brief-data view, but the wrapper keeps the
            // original search result item.
            result.add(new ElementWithThumbnail<MetadataSearchResult>(item, resolveThumbnailUrl(item.asBriefData())));
        }
        return result;
    }

}
