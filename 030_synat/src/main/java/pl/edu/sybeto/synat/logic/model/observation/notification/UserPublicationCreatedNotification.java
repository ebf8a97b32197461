package pl.edu.sybeto.synat.logic.model.observation.notification;

public class UserPublicationCreatedNotification { }
