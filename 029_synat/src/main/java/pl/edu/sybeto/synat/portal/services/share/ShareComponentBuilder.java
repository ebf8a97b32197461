/*
 * Collects the details of one shared element (id, type, title, authors, description and
 * thumbnails) and turns them into share buttons and Open Graph meta headers. buildAll makes one
 * ShareComponent per configured ShareComponentAttributes, in list order, filling placeholders in
 * each attribute value. buildShareMetadata emits og: properties. Both methods derive the page URL
 * from id and type through SharedLinkConstructor, so withId and withSharedComponentType need to be
 * called before building. Each with... method returns this for chaining.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import pl.edu.sybeto.synat.logic.index.publication.ElementTypeConstants;
import pl.edu.sybeto.synat.logic.model.general.PersonData;
import pl.edu.sybeto.synat.portal.model.general.ElementWithThumbnail;
import pl.edu.sybeto.synat.portal.model.general.HtmlMetaHeaders;

public class ShareComponentBuilder {

    private String id;
    
    private String description;
    
    private String title;
    
    private String authors;
    
    private ElementTypeConstants sharedElementType;
    
    /**
     * Thumbnail paths are relative to basePortalUrl. withThumbnail only appends, so the thumbnails
     * added by the factory come first.
     */
    private List<String> thumbnails = new LinkedList<String>();
    
    private String basePortalUrl;
    
    private SharedLinkConstructor sharedLinkConstructor;
    
    private List<ShareComponentAttributes> componentAttributes;
    
    private static final int MAX_AUTHORS = 3;

    public ShareComponentBuilder(List<ShareComponentAttributes> componentAttributes, String portalUrl, SharedLinkConstructor sharedLinkConstructor) {
        this.basePortalUrl = portalUrl;
        this.componentAttributes = componentAttributes;
        this.sharedLinkConstructor = sharedLinkConstructor;
    }

    public ShareComponentBuilder withId(String id) {
        this.id = id;
        return this;
    }
    
    public ShareComponentBuilder withTitle(String title) {
        this.title = title;
        return this;
    }
    
    /**
     * Keeps at most MAX_AUTHORS names, each written as trimmed "name surname" and joined by ", ",
     * so five authors give only the first three. An empty list gives an empty string, and each
     * call replaces the previous value.
     */
    public ShareComponentBuilder withAuthors(List<ElementWithThumbnail<PersonData>> authors) {
        StringBuilder authorsSb = new StringBuilder();
        int authorsCount = 0;
        for (ElementWithThumbnail<PersonData> author: authors) {
            authorsSb.append(((authorsCount > 0) ? ", " : "") + (author.getData().getName() + " " + author.getData().getSurname()).trim());
            if (++authorsCount >= MAX_AUTHORS) {
                break;
            }
        }
        this.authors = authorsSb.toString();
        return this;
    }
    
    public ShareComponentBuilder withDescription(String description) {
        this.description = description;
        return this;
    }
    
    public ShareComponentBuilder withThumbnail(String thumbnail) {        
        thumbnails.add(thumbnail);
        return this;
    }
    
    public ShareComponentBuilder withSharedComponentType(ElementTypeConstants elementType) {
        sharedElementType = elementType;
        return this;
    }
    
    public ShareComponent[] buildAll() {
        List<ShareComponent> shareComponents = new LinkedList<ShareComponent>();
        for (ShareComponentAttributes componentAttribute : componentAttributes) { 
            shareComponents.add(new ShareComponent(componentAttribute.getName(), componentAttribute.getImageSource(),
                                                   componentAttribute.getShareLink(), convertAttributes(componentAttribute.getAttributes())));
        }
        return shareComponents.toArray(new ShareComponent[shareComponents.size()]);
    }

    private Map<String, String> convertAttributes(Map<String, String> attributes) {
        Map<String, String> params = new HashMap<String, String>();
        // Entries with null values are dropped. Placeholders are replaced in the order link,
        // title, authors, description, and missing fields become empty strings. Whitespace runs
        // then collapse to one space and the ends are trimmed. For example, "[title]  by
        // [authors]" with title "T" and no authors becomes "T by".
        for (Map.Entry<String, String> attribute : attributes.entrySet()) {
            if (attribute.getValue() != null) {
                params.put(attribute.getKey(),
                        attribute.getValue().replace("[link]", constructSharedPageUrl())
                        .replace("[title]", (title == null) ? "" : title)
                        .replace("[authors]", (authors == null) ? "" : authors)
                        .replace("[description]", (description == null) ? "" : description).replaceAll("\\s+", " ").trim());
            }
        }
        return params;
    }
    
    public String constructSharedPageUrl() {
        return sharedLinkConstructor.constructSharedPageUrl(id, sharedElementType);
    }
    
    public HtmlMetaHeaders buildShareMetadata() {
        HtmlMetaHeaders headers = new HtmlMetaHeaders();
        headers.addMetadataProperty("og:title", title);
        headers.addMetadataProperty("og:description", description);
        headers.addMetadataProperty("og:url", constructSharedPageUrl());
        for (String thumbnail : thumbnails) {
            String absoluteThumbnailUrl = basePortalUrl + thumbnail;
            if (absoluteThumbnailUrl.startsWith("https")) {
                headers.addMetadataProperty("og:image", absoluteThumbnailUrl.replaceFirst("https", "http"));
                headers.addMetadataProperty("og:image:secure_url", absoluteThumbnailUrl);
            } else {
                headers.addMetadataProperty("og:image", absoluteThumbnailUrl);
            }
        }
        return headers;
    }
}
