package pl.edu.sybeto.synat.api.services.definition;

import java.io.Serializable;
import java.util.Collection;

/**
 * Wrapper of a collection of bundle definitions, sent as one object.
 */
public class BundleDefinitionList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set; here a null collection and an empty one stay distinct.
	 */
	private Collection<BundleDefinition> bundles;

	public Collection<BundleDefinition> getBundles() {
		return bundles;
	}

	public void setBundles(Collection<BundleDefinition> bundles) {
		this.bundles = bundles;
	}
}
