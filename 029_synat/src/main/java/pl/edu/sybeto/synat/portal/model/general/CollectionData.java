/*
 * Collection summary that adds contributor users, keywords, content types, a parent id, a kind and
 * a visibility to the brief element fields. It is built either empty, with fresh user and keyword
 * lists, or from a metadata element, which supplies the users, the visibility attribute and the
 * parent id. addUser and removeUser change whichever list users refers to at the time of the call.
 */
package pl.edu.sybeto.synat.portal.model.general;

import java.util.ArrayList;
import java.util.List;

import pl.edu.sybeto.synat.application.model.bwmeta.YContributor;
import pl.edu.sybeto.synat.application.model.bwmeta.YElement;

/**
 * Collection model class.
 * 
 */
public class CollectionData extends BriefElementData implements ChildElementData {
    private List<YContributor> users;
    private List<KeywordsData> keywords;
    /**
     * Neither constructor sets contentTypes, so it is null until setContentTypes is called.
     */
    private List<String> contentTypes;
    private String parentId;

    /** Kind of the collection (e.g. "userCollection"), stored as the record's objectSubclass tag. */
    private String type;

    /** One of CollectionVisibilityConstants.visibilities, kept in the element's "visibility" attribute. */
    private String visibility;

    public CollectionData() {
        this.users = new ArrayList<YContributor>();
        this.keywords = new ArrayList<KeywordsData>();
    }

    /**
     * This constructor leaves keywords null; users becomes the very list object getContributors
     * returns, so later addUser and removeUser calls act on that object.
     */
    public CollectionData(YElement yElement) {
        super(yElement);
        this.setUsers(yElement.getContributors());
        this.visibility = yElement.getOneAttributeSimpleValue("visibility");
        // parentId stays null when the element has no structure under its own id; otherwise it is
        // the identity of the ancestor looked up with an empty key.
        if (yElement.getStructure(yElement.getId()) != null) {
            this.parentId = yElement.getStructure(yElement.getId()).getAncestor("").getIdentity();
        }
    }

    public List<YContributor> getUsers() {
        return users;
    }

    public void setUsers(List<YContributor> users) {
        this.users = users;
    }

    public void addUser(YContributor user) {
        this.users.add(user);
    }

    public void removeUser(YContributor user) {
        // Uses List.remove(Object), so only the first equal entry goes, and nothing changes when
        // the user is absent.
        this.users.remove(user);
    }

    public List<KeywordsData> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<KeywordsData> keywords) {
        this.keywords = keywords;
    }

    public List<String> getContentTypes() {
        return contentTypes;
    }

    public void setContentTypes(List<String> contentTypes) {
        this.contentTypes = contentTypes;
    }

    /**
     * @see pl.edu.sybeto.synat.portal.model.general.ChildElementData#getParentId()
     */
    @Override
    public String getParentId() {
        return parentId;
    }

    /**
     * @see pl.edu.sybeto.synat.portal.model.general.ChildElementData#setParentId(java.lang.String)
     */
    @Override
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
