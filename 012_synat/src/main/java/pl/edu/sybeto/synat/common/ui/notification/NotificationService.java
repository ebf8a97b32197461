package pl.edu.sybeto.synat.common.ui.notification;

public class NotificationService { }
