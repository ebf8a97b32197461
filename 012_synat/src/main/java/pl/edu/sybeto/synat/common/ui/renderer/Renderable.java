/*
 * Subtype of the logic layer's Renderable that adds no members.
 */
package pl.edu.sybeto.synat.common.ui.renderer;

public interface Renderable extends pl.edu.sybeto.synat.logic.common.Renderable {

}
