/*
 * Contract for types that give their visibility as a string value.
 */
package pl.edu.sybeto.synat.logic.model.general;

public interface ElementVisibility {
	String getyVisibilityValue();
}
