package pl.edu.sybeto.synat.logic.mail.notifications;

public class EmailOnNotificationsBlackListException {
}
