// Stand-in for the maker's identity server client library, which can't be had here: the JSON mapper of its REST messages.
package pl.edu.sybeto.unity;

import com.fasterxml.jackson.databind.ObjectMapper;

public class Constants {

	public static final ObjectMapper MAPPER = new ObjectMapper();

	private Constants() {
	}
}
