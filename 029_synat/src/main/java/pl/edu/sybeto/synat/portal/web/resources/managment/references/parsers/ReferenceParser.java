package pl.edu.sybeto.synat.portal.web.resources.managment.references.parsers;

public class ReferenceParser {
}
