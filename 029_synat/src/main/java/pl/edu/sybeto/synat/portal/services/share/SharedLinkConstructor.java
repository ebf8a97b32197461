/*
 * Builds the public URL of an element's page as portalUrl + page path + "/" + id, choosing the
 * path by the enum name of the element type. Spring sets the three properties, and
 * afterPropertiesSet asserts that each one is non-null.
 */
package pl.edu.sybeto.synat.portal.services.share;

import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class SharedLinkConstructor  implements InitializingBean {
    
    private String portalUrl;
    
    /** Page paths by the name of the element type (an ElementType or ElementTypeConstants value). */
    private Map<String, String> pagePathsForElementTypes;
    
    private String defaultPagePath;
    
    public String constructSharedPageUrl(String elementId, Enum<?> elementType) {
        String type = elementType == null ? null : elementType.name();
        String elementTypeDependentPath = pagePathsForElementTypes.containsKey(type) ? pagePathsForElementTypes.get(type) 
                                                                                            : defaultPagePath;
        return portalUrl + elementTypeDependentPath + "/" + elementId;
    }
    
    public void setPortalUrl(String portalUrl) {
        this.portalUrl = portalUrl;
    }
      
    public void setPagePathsForElementTypes(Map<String, String> pagePathsForElementTypes) {
        this.pagePathsForElementTypes = pagePathsForElementTypes;
    }

    public void setDefaultPagePath(String defaultPagePath) {
        this.defaultPagePath = defaultPagePath;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(portalUrl, "portalUrl required");
        Assert.notNull(pagePathsForElementTypes, "pagePathsForElementTypes required");
        Assert.notNull(defaultPagePath, "defaultPagePath required");       
    }
}
