/*
 * Holds, as a plain mutable bean, what the notification list page shows for one notification: the
 * notification and criterion ids, the observed object and its URL, message identifiers, the date
 * and display flags. It has no logic of its own. Instances are filled through setters, for example
 * by a NotificationItemFactory implementation, and read through getters by the view.
 */
package pl.edu.sybeto.synat.portal.web.observation;

import java.util.Date;

import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;

/**
 * List item model on notification list page.
 */
public class NotificationItem {

    /* Notification's identifier */
    private String            notificationId;

    /* Observation criterion's identifier */
    private String            criterionId;

    /* Type of observed object */
    private ObservationObjectType  objectType;

    /* Url to observed object */
    private String            objectUrl;

    /* Name of observed object */
    private String            objectName;

    /* Indicates whether notification is new */
    private boolean           isNew;

    /* Aggregated notifications cnt. */
    private Integer           changeNumber;

    /* Short message's content identifier */
    private String            titleMsg;

    /* Long message's content (description) identifier */
    private String            descriptionMsg;

    /* Notification's creation date */
    private Date              date;

    /* Url for more observation changes */
    private String            moreUrl;

    /**
     * Display flag for the link to more changes; false until set.
     */
    private boolean           showMore;
    
    /**
     * Display flag for the don't-observe option; false until set.
     */
    private boolean           showDontObserve;

    // everything with getters, setters below

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getCriterionId() {
        return criterionId;
    }

    public void setCriterionId(String criterionId) {
        this.criterionId = criterionId;
    }

    public ObservationObjectType getObjectType() {
        return objectType;
    }

    public void setObjectType(ObservationObjectType objectType) {
        this.objectType = objectType;
    }

    public String getObjectUrl() {
        return objectUrl;
    }

    public void setObjectUrl(String objectUrl) {
        this.objectUrl = objectUrl;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Unlike the boolean flags, this may be null when no count was set.
     */
    public Integer getChangeNumber() {
        return changeNumber;
    }

    public void setChangeNumber(Integer changeNumber) {
        this.changeNumber = changeNumber;
    }

    public String getTitleMsg() {
        return titleMsg;
    }

    public void setTitleMsg(String titleMsg) {
        this.titleMsg = titleMsg;
    }

    public String getDescriptionMsg() {
        return descriptionMsg;
    }

    public void setDescriptionMsg(String descriptionMsg) {
        this.descriptionMsg = descriptionMsg;
    }

    /**
     * The Date is stored and returned as the same instance, so changing it through a caller's
     * reference changes this item.
     */
    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    public boolean isShowDontObserve() {
        return showDontObserve;
    }

    public void setShowDontObserve(boolean showDontObserve) {
        this.showDontObserve = showDontObserve;
    }

    /**
     * Under JavaBeans naming, isNew and setNew make the property name "new", so views read it as
     * new rather than isNew.
     */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

}
