// Stand-in for the maker's repository services library, which can't be had here: what the repository knows of an object besides its parts: id, time of the last
// change, tags and status.
package pl.edu.sybeto.yadda.service2;

import java.util.Date;

public class YaddaObjectMeta {

	public enum STATUS {
		ACTIVE, DELETED;

		public boolean isDeleted() {
			return this == DELETED;
		}
	}

	private YaddaObjectID id;
	private Date timestamp;
	private String[] tags = new String[0];
	private STATUS status = STATUS.ACTIVE;

	public YaddaObjectMeta() {
	}

	public YaddaObjectMeta(YaddaObjectID id) {
		this.id = id;
	}

	public YaddaObjectID getId() {
		return id;
	}

	public void setId(YaddaObjectID id) {
		this.id = id;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	public String[] getTags() {
		return tags;
	}

	public void setTags(String[] tags) {
		this.tags = tags == null ? new String[0] : tags;
	}

	public STATUS getStatus() {
		return status;
	}

	public void setStatus(STATUS status) {
		this.status = status;
	}
}
