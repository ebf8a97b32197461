package pl.edu.sybeto.synat.content.abbreviations.model;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Model class describing the abbreviation - complete form pair and its properties.
 * It is assumed that abbreviation (short form) and its complete form have the same
 * context, that's why we declare it only once
 */
public class Entry implements Serializable{
	/**
	 * Popularity never drops below 1. The setter clamps any lower value, e.g. setPopularity(0) or
	 * setPopularity(-5) stores 1.
	 */
	private static final long serialVersionUID = -5059419163077298915L;
	
	private UUID id;
	
	private Name main;
	
	private Context context;
	
	private List<Name> alternatives;
	
	private int popularity = 1;

	/**
	 * @return the alternatives
	 */
	public List<Name> getAlternatives() {
		// A null list reads back as an empty, immutable list, so callers never get null. Changes
		// must go through setAlternatives.
		if(alternatives == null)
			return Collections.emptyList();
		return alternatives;
	}

	/**
	 * @param alternatives the alternatives to set
	 */
	public void setAlternatives(List<Name> alternatives) {
		this.alternatives = alternatives;
	}

	/**
	 * @return the main
	 */
	public Name getMain() {
		return main;
	}

	/**
	 * @param main the main to set
	 */
	public void setMain(Name main) {
		this.main = main;
	}

	/**
	 * @return the context
	 */
	public Context getContext() {
		return context;
	}

	/**
	 * @param context the context to set
	 */
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * @return the id
	 */
	public UUID getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(UUID id) {
		this.id = id;
	}

	public int getPopularity() {
		// Clamping again here covers a field value that did not come through the setter, such as
		// one restored by deserialization.
		return popularity < 1? 1 : popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity < 1? 1 : popularity;
	}
}
