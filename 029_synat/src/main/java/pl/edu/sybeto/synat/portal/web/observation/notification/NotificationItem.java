package pl.edu.sybeto.synat.portal.web.observation.notification;

public interface NotificationItem {
}
