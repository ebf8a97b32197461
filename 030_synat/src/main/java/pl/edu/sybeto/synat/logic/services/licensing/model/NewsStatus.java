/*
 * States a news item can be in; News starts at NEW.
 */
package pl.edu.sybeto.synat.logic.services.licensing.model;

public enum NewsStatus {
    NEW, WAIT, REJECTED, DONE
}
