package pl.edu.sybeto.synat.logic.mail.notifications;

public interface EmailNotificationsBlackList {
}
