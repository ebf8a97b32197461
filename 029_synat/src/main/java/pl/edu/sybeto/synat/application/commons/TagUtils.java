package pl.edu.sybeto.synat.application.commons;

public class TagUtils {
}
