package pl.edu.sybeto.synat.portal.web.utils;

public class ChangeEmailValidator {
}
