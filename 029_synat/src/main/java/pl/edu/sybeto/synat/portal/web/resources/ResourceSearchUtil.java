package pl.edu.sybeto.synat.portal.web.resources;

public class ResourceSearchUtil {
}
