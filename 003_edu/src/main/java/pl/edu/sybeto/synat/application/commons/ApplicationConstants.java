package pl.edu.sybeto.synat.application.commons;

/**
 * Constants of the application.
 */
public interface ApplicationConstants {
}
