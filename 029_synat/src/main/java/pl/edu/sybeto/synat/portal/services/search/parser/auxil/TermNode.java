package pl.edu.sybeto.synat.portal.services.search.parser.auxil;

public class TermNode {
}
