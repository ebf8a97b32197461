package pl.edu.sybeto.synat.common.ui.security;

public class CaptchaService { }
