/*
 * Journal summary that adds a follower count to the brief element fields; followers is 0 unless
 * the four-argument constructor or setFollowers supplies it.
 */
package pl.edu.sybeto.synat.portal.model.general;

public class JournalData extends BriefElementData {
	private int followers;

	public int getFollowers() {
		return followers;
	}

	public void setFollowers(int followers) {
		this.followers = followers;
	}
	
	public JournalData() {
		super();
	}

	public JournalData(String id, String name, String thumbnailUrl) {
		super(id, name, thumbnailUrl);
	}
	
	public JournalData(String id, String name, String thumbnailUrl, int followers) {
		super(id, name, thumbnailUrl);
		this.followers = followers;
	}
	
	
}
