package pl.edu.sybeto.synat.logic.services.mail;

public class MessageSentLogQuery { }
