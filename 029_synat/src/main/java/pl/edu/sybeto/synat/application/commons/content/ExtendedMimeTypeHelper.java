package pl.edu.sybeto.synat.application.commons.content;

public class ExtendedMimeTypeHelper {
}
