package pl.edu.sybeto.synat.portal.services.search.parser;

public class ICMParser {
}
