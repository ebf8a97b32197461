/*
 * Marker type for serializable metadata; it declares no methods.
 */
package pl.edu.sybeto.synat.logic.services.repository.model;

import java.io.Serializable;

public interface Metadata extends Serializable {

}
