// Stand-in for the maker's repository tools library, which can't be had here: search model values written as JSON.
package pl.edu.sybeto.yadda.model;

import com.google.gson.Gson;

import pl.edu.sybeto.yadda.search.model.SElementContributor;

public class SModelUtils {

	private static final Gson GSON = new Gson();

	private SModelUtils() {
	}

	public static String serializeElementContributor(SElementContributor contributor) {
		return GSON.toJson(contributor);
	}
}
