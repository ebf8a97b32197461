/*
 * Queries the content-editor service about user permissions on one resource. doInContext calls
 * list with a fixed element id, which prints every user role the service reports for it. verify
 * instead loads the resource's document from the repository and prints whether the content editor
 * allows the given user to export it.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;

import pl.edu.sybeto.model.bwmeta.y.YElement;
import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.logic.document.model.api.Document;
import pl.edu.sybeto.synat.logic.document.model.api.NativeDocument;
import pl.edu.sybeto.synat.logic.document.repository.DocumentRepository;
import pl.edu.sybeto.synat.logic.model.user.ResourceUserRole;
import pl.edu.sybeto.synat.logic.services.content.ContentEditor;

/**
 * Prosty przykład określenia uprawnień i użytkowników 
 */
public class ContentEditorExample extends BaseExample{

    @SynatServiceRef(serviceId="Store")
    private StatelessStore store;

    @SynatServiceRef(serviceId="content-editor")
    private ContentEditor contentEditor;

    @SynatServiceRef(serviceId="UserCatalog")
    private UserCatalog userCatalog;

    @Autowired
    private DocumentRepository repository;
    
    /**
     * Synat context with all services configured
     */
    public static void main( String[] args ) throws Exception {
        runInContext(ContentEditorExample.class);
    }

    @Override
    protected void doInContext() throws Exception {
        list("bwmeta1.element.ID-6b7b4519-9dea-4c13-bb71-483b3154d9bb");
    }

    
    
    /**
     * Output is the list's own toString, one line for all roles.
     */
    private void list(String resourceId) {
        List<ResourceUserRole> userRoles = contentEditor.findAllUserRoles(resourceId);
        System.out.println(userRoles);
    }
    
    private void verify(String resourceId, String userId) {
        NativeDocument document = repository.fetchDocument(resourceId);
        // Results that are not a Document skip the check and print nothing. The metadata is cast
        // to YElement, so other metadata types throw ClassCastException.
        if(document instanceof Document) {
            YElement element  = (YElement)((Document)document).getMetadata();
            boolean result = contentEditor.canBeExported(userId, element );
            System.out.println("result canBeExported("+userId+", "+resourceId+")="+result);
        }
    }
}
