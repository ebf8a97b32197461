package pl.edu.sybeto.synat.common.ui.mail;

public class TemplatedMailSender { }
