package pl.edu.sybeto.synat.portal.web.constants;

public class ResponseConstants {
}
