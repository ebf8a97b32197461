// Stand-in for the maker's identity server client library, which can't be had here: an entity (a user) and its identities, as the server's JSON gives them.
package pl.edu.sybeto.unity.types.basic;

public class Entity {

	private Long id;
	private Identity[] identities;

	public Long getId() {
		return id;
	}

	public Identity[] getIdentities() {
		return identities;
	}
}
