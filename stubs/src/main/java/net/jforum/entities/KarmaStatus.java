// Stand-in for JForum 2, which no registry serves: the karma of a post (a new post starts with none).
package net.jforum.entities;

public class KarmaStatus {

	private int karmaPoints;

	public int getKarmaPoints() {
		return karmaPoints;
	}
}
