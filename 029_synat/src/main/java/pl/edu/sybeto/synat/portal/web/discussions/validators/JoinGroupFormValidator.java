package pl.edu.sybeto.synat.portal.web.discussions.validators;

public class JoinGroupFormValidator {
}
