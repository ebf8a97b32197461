package pl.edu.sybeto.synat.portal.web.searchresolver;

public class RequestWrapper {
}
