/*
 * Spring-configured factory that hands out a fresh ShareComponentBuilder on each call. All
 * builders get the same portal URL, link constructor and component attribute list instance.
 * afterPropertiesSet asserts that portalUrl, baseThumbnails and sharedLinkConstructor are set.
 * componentsAttributes starts as an empty list, which gives builders no share buttons unless it is
 * configured.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class ShareComponentBuilderFactory  implements InitializingBean {
    
    private String portalUrl;
    
    private SharedLinkConstructor sharedLinkConstructor;
    
    private String[] baseThumbnails;
    
    private List<ShareComponentAttributes> componentsAttributes = new LinkedList<ShareComponentAttributes>();
    
    public ShareComponentBuilder createBuilder() {
        ShareComponentBuilder shareBuilder = new ShareComponentBuilder(componentsAttributes, portalUrl, sharedLinkConstructor);
        // Every builder starts with all base thumbnails, so each page's og:image entries begin
        // with them; callers may append more.
        for (String thumbnail : baseThumbnails) {
            shareBuilder.withThumbnail(thumbnail);
        }
        return shareBuilder;
    }
    
    public void setComponentsAttributes(List<ShareComponentAttributes> componentsAttributes) {
        this.componentsAttributes = componentsAttributes;
    }
    
    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }
    
    public void setBaseThumbnails(String[] baseThumbnails) {
        this.baseThumbnails = baseThumbnails;
    }
    
    public void setSharedLinkConstructor(SharedLinkConstructor sharedLinkConstructor) {
        this.sharedLinkConstructor = sharedLinkConstructor;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(portalUrl, "portalUrl required");
        Assert.notNull(baseThumbnails, "baseThumbnails required");
        Assert.notNull(sharedLinkConstructor, "sharedLinkConstructor required");
    }
}
