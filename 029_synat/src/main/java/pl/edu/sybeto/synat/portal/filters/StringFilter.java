package pl.edu.sybeto.synat.portal.filters;

public interface StringFilter {
}
