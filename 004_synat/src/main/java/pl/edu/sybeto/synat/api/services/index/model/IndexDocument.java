package pl.edu.sybeto.synat.api.services.index.model;

import java.io.Serializable;

/**
 * A document put into an index.
 */
public interface IndexDocument extends Serializable {
}
