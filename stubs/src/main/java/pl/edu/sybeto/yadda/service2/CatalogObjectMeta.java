// Stand-in for the maker's repository services library, which can't be had here: a catalog object without its parts' data: its meta and the types of its parts.
package pl.edu.sybeto.yadda.service2;

public class CatalogObjectMeta extends YaddaObjectMeta {

	private String[] partTypes = new String[0];

	public CatalogObjectMeta() {
	}

	public CatalogObjectMeta(YaddaObjectID id) {
		super(id);
	}

	public String[] getPartTypes() {
		return partTypes;
	}

	public void setPartTypes(String[] partTypes) {
		this.partTypes = partTypes;
	}
}
