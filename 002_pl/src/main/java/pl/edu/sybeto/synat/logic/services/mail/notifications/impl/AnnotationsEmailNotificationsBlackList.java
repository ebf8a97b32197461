package pl.edu.sybeto.synat.logic.services.mail.notifications.impl;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationData;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition.OnWhat;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationCondition.Type;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationDefaultCondition;
import pl.edu.sybeto.synat.api.services.annotations.model.condition.AnnotationTagCondition;
import pl.edu.sybeto.synat.application.commons.id.IdentifierGenerator;
import pl.edu.sybeto.synat.application.commons.id.UUIDGenerator;
import pl.edu.sybeto.synat.logic.services.mail.notifications.EmailNotificationsBlackList;
import pl.edu.sybeto.synat.logic.services.mail.notifications.NotificationType;

/**
 * Implementation of {@link EmailNotificationsBlackList} based on Annotations .
 * 
 */
public class AnnotationsEmailNotificationsBlackList  implements EmailNotificationsBlackList, InitializingBean {

    private AnnotationService annotationService;
    private IdentifierGenerator identifierGenerator = new UUIDGenerator();

    private static final String NOTIFICATION_STOP_ID_PREFIX = "urn:notificationStop:";
    private static final String VOID_USER = "void";
    private static final String EMAIL_PREFIX = "email:";
    private static final String NOTIFICATION_TYPE_PREFIX = "notificationType:";
    //unique placeholder for target of Annotation used in this implementation, where target is not needed
    private static final String NULL_ANNOTATION_TARGET = "NOTIFICATIONS_STOP_NULL_TARGET"; 
    private static final String ALLOW_NOTIFICATION_REASON = "Notification type allowed for email";
    
    @Override
    public boolean isNotificationAllowedForEmail(NotificationType type, String email) {
        // A mail is allowed only while the query below counts zero matching notificationStop
        // annotations. Any live stop for this type and email blocks it.
        return annotationService.countAllNewestValues(
                prepareAnnCndForNotificationTypeAndEmail(type, email)) == 0;
    }
    
    /**
     * Builds AnnotationCondition list enough to find out if notifications 
     * of passed notification type ({@link #allowNotificationForEmail}) should be sent 
     * to specified e-mail address. 
     * 
     * @param type specified notification type
     * @param email e-mail address
     * @return array of conditions
     */
    private AnnotationCondition[] prepareAnnCndForNotificationTypeAndEmail(NotificationType type, String email) {
        // This check, allow and disallow all rely on the same four conditions. Both tag texts must
        // match what disallowNotificationForEmail writes, or a stop would never be found.
        final AnnotationCondition ascNotDeleted =  new AnnotationDefaultCondition(OnWhat.STATE, "deleted", Type.NOT_EQUAL);
        final AnnotationCondition ascNotificationType = new AnnotationTagCondition(
                NOTIFICATION_TYPE_PREFIX + type.name());
        final AnnotationCondition ascEmail = new AnnotationTagCondition(EMAIL_PREFIX + email);

        //in this implementation annotation is a kind of a flag, that does not hold any data in annotation body
        //and we want to omit candidates in form of annotations containig e.g. comments (and the only way 
        //to do that is to add AnnotationCondtition on type)
        final AnnotationCondition ascNotificationStopType = new AnnotationDefaultCondition(OnWhat.TYPE, "notificationStop", Type.EQUAL);
        
        final AnnotationCondition[] conditionsForNotificationTypeAndEmail = { 
            ascNotificationType, 
            ascEmail,
            ascNotDeleted,
            ascNotificationStopType
        };
            
        return conditionsForNotificationTypeAndEmail;
    }
    
    @Override
    public void disallowNotificationForEmail(NotificationType type, String email) {
        final AnnotationBody body = new AnnotationBody();

        // The state "new" passes the not-"deleted" condition, and the type "notificationStop"
        // matches the TYPE condition, so the flag is counted at once. Each call adds a new
        // annotation, even for a pair that is already stopped.
        final Annotation ann = new Annotation(NOTIFICATION_STOP_ID_PREFIX + identifierGenerator.generate(), 
                "new", 
                "unknown", 
                "notificationStop",
                body);
        // These tags must use the same prefixes as the tag conditions in the queries, e.g.
        // "email:" + email and "notificationType:" + type.name().
        final List<String> tags = new ArrayList<String>();
        tags.add(EMAIL_PREFIX + email);
        tags.add(NOTIFICATION_TYPE_PREFIX + type.name());

        ann.setTags(tags);

        //setting annotationData annotator -> void
        annotationService.addRootAnnotation(ann, NULL_ANNOTATION_TARGET, VOID_USER);
    }

    @Override
    public void allowNotificationForEmail(NotificationType type, String email) {
        List<AnnotationData> annResult = 
                annotationService.listNewestAnnotations(prepareAnnCndForNotificationTypeAndEmail(type, email));
        
        // An empty result leaves nothing to do. Every listed annotation is marked
        // deleted.
        for (AnnotationData notificationAnnData : annResult) {
            if (notificationAnnData == null) {
                continue;
            }
            //setting state to "deleted" means that is isn't listed by next calls
            notificationAnnData.getAnnotation().setState("deleted");
            // The update is made under the annotation's own creator id. The fixed reason text is
            // recorded with it.
            annotationService.updateAnnotation(notificationAnnData.getAnnotation(), notificationAnnData.getCreatorId(), ALLOW_NOTIFICATION_REASON);

        }
    }

    @Override
    public List<NotificationType> getDisallowedNotificationTypesForEmail(String email) {

        List<AnnotationCondition> conditions = new ArrayList<AnnotationCondition>();
        // There is no notification type condition here, so every live stop for this email is
        // listed.
        conditions.add(new AnnotationTagCondition(EMAIL_PREFIX + email));
        conditions.add(new AnnotationDefaultCondition(OnWhat.STATE, "deleted", Type.NOT_EQUAL));
        conditions.add(new AnnotationDefaultCondition(OnWhat.TYPE, "notificationStop", Type.EQUAL));

        List<AnnotationData> annResult = annotationService.listNewestAnnotations(conditions.toArray(new AnnotationCondition[0]));
        List<NotificationType> resultTypes = new ArrayList<NotificationType>(); 

        for (AnnotationData annData : annResult) {
            if (annData!=null) {
                for (String tag: annData.getAnnotation().getTags()) {
                    if (tag.startsWith(NOTIFICATION_TYPE_PREFIX)) {
                        // valueOf throws IllegalArgumentException when the tag text after the
                        // prefix names no NotificationType constant. A type appears once for each
                        // annotation that carries it, so duplicates are possible.
                        resultTypes.add(NotificationType.valueOf(tag.replaceFirst(NOTIFICATION_TYPE_PREFIX, ""))); 
                    }
                    
                }
            }
        }

        return resultTypes;
    }

    @Override
    public void allowAllNotificationsTypesForEmail(String email) {
                
        final AnnotationCondition ascNotDeleted =  new AnnotationDefaultCondition(OnWhat.STATE, "deleted", Type.NOT_EQUAL);
        final AnnotationCondition ascEmail = new AnnotationTagCondition(EMAIL_PREFIX + email);
        final AnnotationCondition ascNotificationStopType = new AnnotationDefaultCondition(OnWhat.TYPE, "notificationStop", Type.EQUAL);
        
        // Only the email, state and type conditions are used. Every live stop for the address is
        // therefore deleted, whatever its notification type.
        List<AnnotationData> annResult = 
                annotationService.listNewestAnnotations(new AnnotationCondition[] {ascEmail, ascNotDeleted, ascNotificationStopType});
        
        for (AnnotationData annData : annResult) {
            if (annData!=null) {
                //setting state to "deleted" means that is won't be listed by next calls
                annData.getAnnotation().setState("deleted");
                annotationService.updateAnnotation(annData.getAnnotation(), annData.getCreatorId(), ALLOW_NOTIFICATION_REASON);
            }
        }
    }

    // ------------------------ SETTERS --------------------------

    /**
     * Sets {@link AnnotationService} used to work with Annotations
     * and should correct resolved prior this (dependency injection).
     * 
     * @param annotationService The {@link AnnotationService} to be used internally.
     */
    public void setAnnotationService(AnnotationService annotationService) {
        this.annotationService = annotationService;
    }
    
    // ------------------------ OTHER --------------------------
    @Override
    public void afterPropertiesSet() {
        // Runs after injection. Every query above needs annotationService set.
        Assert.notNull(annotationService, "annotationService required");
    }
    
}
