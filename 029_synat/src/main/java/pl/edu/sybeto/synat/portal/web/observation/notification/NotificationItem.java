package pl.edu.sybeto.synat.portal.web.observation.notification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import pl.edu.sybeto.synat.logic.common.Renderable;
import pl.edu.sybeto.synat.logic.model.observation.ObservationObjectType;
import pl.edu.sybeto.synat.portal.model.localization.LocalizedMessageData;

/**
 * List item model on the notification list page.
 */
public class NotificationItem {

	private String notificationId;

	private String criterionId;

	private ObservationObjectType objectType;

	private Renderable objectName;

	private boolean objectExists;

	private String thumbnailUrl;

	/**
	 * Because the field is named isNew, the accessors are isNew()/setNew() and the bean property
	 * is "new".
	 */
	private boolean isNew;

	private String titleMsg;

	private LocalizedMessageData descriptionMsg;

	/**
	 * Starts empty so a new item never has a null list; only the setter can put null here.
	 */
	private List<LocalizedMessageData> descriptionMsgs = new ArrayList<LocalizedMessageData>();

	private Date date;

	private String moreUrl;

	private boolean showMore;

	private boolean showDontObserve;

	/**
	 * Starts empty so a new item never has a null list; only the setter can put null here.
	 */
	private List<NotificationItemAction> actions = new ArrayList<NotificationItemAction>();

	public NotificationItem() {
	}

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

	public Renderable getObjectName() {
		return objectName;
	}

	public void setObjectName(Renderable objectName) {
		this.objectName = objectName;
	}

	public boolean isObjectExists() {
		return objectExists;
	}

	public void setObjectExists(boolean objectExists) {
		this.objectExists = objectExists;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public String getTitleMsg() {
		return titleMsg;
	}

	public void setTitleMsg(String titleMsg) {
		this.titleMsg = titleMsg;
	}

	public LocalizedMessageData getDescriptionMsg() {
		return descriptionMsg;
	}

	public void setDescriptionMsg(LocalizedMessageData descriptionMsg) {
		this.descriptionMsg = descriptionMsg;
	}

	public List<LocalizedMessageData> getDescriptionMsgs() {
		return descriptionMsgs;
	}

	public void setDescriptionMsgs(List<LocalizedMessageData> descriptionMsgs) {
		this.descriptionMsgs = descriptionMsgs;
	}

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
	 * Returns the held list itself, so callers add actions to it directly.
	 */
	public List<NotificationItemAction> getActions() {
		return actions;
	}

	public void setActions(List<NotificationItemAction> actions) {
		this.actions = actions;
	}
}
