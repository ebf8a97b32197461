/*
 * A serializable id and name pair whose equality and hash depend only on the id.
 */
package pl.edu.sybeto.synat.logic.model.general;

public class BriefDictionaryData implements java.io.Serializable {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BriefDictionaryData() {
	}

	public BriefDictionaryData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	/**
	 * Equal only when both objects have exactly the same runtime class and a non-null, equal id.
	 * The name is ignored, and a subclass instance never equals a base instance with the same id.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && id != null && id.equals(((BriefDictionaryData) o).id);
	}

	/**
	 * A null id hashes to 0, which matches equals treating null ids as never equal.
	 */
	@Override
	public int hashCode() {
		return id == null ? 0 : id.hashCode();
	}
}
