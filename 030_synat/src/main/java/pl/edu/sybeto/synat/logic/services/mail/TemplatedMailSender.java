package pl.edu.sybeto.synat.logic.services.mail;

public interface TemplatedMailSender { }
