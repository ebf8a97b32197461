package pl.edu.sybeto.synat.portal.ui.search.parser.auxil;

public class TermNode {
}
