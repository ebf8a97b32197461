package pl.edu.sybeto.synat.portal.services.share;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.logic.index.publication.ElementTypeConstants;

public class SharedLinkConstructor  implements InitializingBean {
    
    private String portalUrl;
    
    private Map<ElementTypeConstants, String> pagePathsForElementTypes;
    
    private String defaultPagePath;
    
    public String constructSharedPageUrl(String elementId, ElementTypeConstants elementType) {
        String elementTypeDependentPath = pagePathsForElementTypes.containsKey(elementType) ? pagePathsForElementTypes.get(elementType) 
                                                                                            : defaultPagePath;
        return portalUrl + elementTypeDependentPath + "/" + elementId;
    }
    
    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }
      
    public void setPagePathsForElementTypes(Map<ElementTypeConstants, String> pagePathsForElementTypes) {
        this.pagePathsForElementTypes = pagePathsForElementTypes;
    }

    public void setDefaultPagePath(String defaultPagePath) {
        this.defaultPagePath = defaultPagePath;
    }

    /**
     * All three values are used on every call to constructSharedPageUrl, so each must be set at
     * startup.
     */
    @Override
    public void afterPropertiesSet() {
        Assert.notNull(portalUrl, "portalUrl required");
        Assert.notNull(pagePathsForElementTypes, "pagePathsForElementTypes required");
        Assert.notNull(defaultPagePath, "defaultPagePath required");       
    }
}
