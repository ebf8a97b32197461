package pl.edu.sybeto.synat.logic.services.user.exception;

public class UserProfileFileNotFoundException extends Exception { }
