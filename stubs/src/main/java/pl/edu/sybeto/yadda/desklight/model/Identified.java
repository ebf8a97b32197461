// Stand-in for the maker's desktop cataloguing library, which can't be had here: an object of its
// model that has an id.
package pl.edu.sybeto.yadda.desklight.model;

public interface Identified {

	String getId();
}
