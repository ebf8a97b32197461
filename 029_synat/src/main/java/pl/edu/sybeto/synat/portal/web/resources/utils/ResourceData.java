package pl.edu.sybeto.synat.portal.web.resources.utils;

public class ResourceData {
}
