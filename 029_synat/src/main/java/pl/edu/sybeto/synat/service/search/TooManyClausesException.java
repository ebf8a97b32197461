package pl.edu.sybeto.synat.service.search;

public class TooManyClausesException {
}
