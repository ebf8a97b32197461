package pl.edu.sybeto.synat.application.commons.transformers;

public class InsufficientDataException {
}
