package pl.edu.sybeto.synat.api.services.process.stats;

import java.io.Serializable;
import java.util.Collection;

/**
 * Query for processes: the process parameters (values) they were started with.
 */
public class ProcessInstanceQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values of the process parameters to look for.
	 */
	private Collection<String> params;

	public Collection<String> getParams() {
		return params;
	}

	public void setParams(Collection<String> params) {
		this.params = params;
	}
}
