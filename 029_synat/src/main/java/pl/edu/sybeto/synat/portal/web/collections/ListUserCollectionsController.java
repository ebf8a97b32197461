package pl.edu.sybeto.synat.portal.web.collections;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.user.UserProfile;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.user.UserBusinessService;

/**
 * Controller class for loading list of collections of given user, eligible to some additional action (mainly add to collection + move). 
 */
@Controller
public class ListUserCollectionsController implements InitializingBean {
    
    private CollectionService         collectionService;

    private UserBusinessService       userBusinessService;

    /**
     * Method returns list of editable collections for current user.
     * 
     * @param resourceId optional parameter - if given, the list returned is proposed for attaching given content
     */
    @RequestMapping(value = "/user/getEditableCollections", method = {RequestMethod.GET, RequestMethod.POST})
    public void getEditableCollections(
            @RequestParam(required=false) String resourceId,
            HttpServletResponse response)
            throws IOException {

        List<CollectionData> availableCollections = prepareAvalibleCollections(resourceId);

        response.setContentType("application/json");
        response.setCharacterEncoding("UTF-8");
        Gson gson = new Gson();
        String jsonString = gson.toJson(availableCollections);
        response.getWriter().print(jsonString);
        response.getWriter().close();

        response.setStatus(HttpServletResponse.SC_OK);

    }

    protected List<CollectionData> prepareAvalibleCollections(String contentId) {

        List<CollectionData> result = new ArrayList<CollectionData>();

        UserProfile userProfile = userBusinessService.getCurrentUserProfile();
        if (userProfile != null) {
            String userId = userProfile.getId();
            List<CollectionData> collections = collectionService.listEditableCollections(userId);

            if (StringUtils.isEmpty(contentId)) {
                return collections;
            } else {

                for (CollectionData collection : collections) {
                    if (verifiAttachability(collection.getId(), contentId)) {
                        result.add(collection);
                    }
                }
            }
        }
        
        return result;
    }

    /**
     * Verification of "attachability" of content to defined container 
     * (actually - checks if attempted addition to looked for collection is possible: no self-reference, no repetitions).
     */
    protected boolean verifiAttachability(String collectionId, String contentId) {
        // trying to add collection to itself
        if (StringUtils.equals(collectionId, contentId)) {
            return false;
        } else if (collectionService.checkIfContainsElement(collectionId, contentId)) {
            // collection already contains this resource
            return false;
        } else {
            
            return true;
        }
    }

        
    public void setCollectionService(CollectionService collectionService) {
        this.collectionService = collectionService;
    }

    public void setUserBusinessService(UserBusinessService userBusinessService) {
        this.userBusinessService = userBusinessService;
    }

    @Override
    public void afterPropertiesSet() {
        Assert.notNull(collectionService, "collectionService required");
        Assert.notNull(userBusinessService, "userBusinessService required");

    }
}
