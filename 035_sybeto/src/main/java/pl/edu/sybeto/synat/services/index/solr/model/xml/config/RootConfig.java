package pl.edu.sybeto.synat.services.index.solr.model.xml.config;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Root object of Solr xml configuration file.
 */
@XmlRootElement(name="solr")
@XmlAccessorType(XmlAccessType.FIELD)
public final class RootConfig {

	@XmlElementWrapper(name="cores")
	@XmlElement(name="core")
	private List<CoreConfig> cores=new ArrayList<CoreConfig>();

	/**
	 * A null list is replaced with an empty one so the other methods can iterate without a null
	 * check; a non-null list is kept as given, not copied.
	 */
	public void setCores(List<CoreConfig> cores) {
		if(cores!=null) this.cores=cores;
		else this.cores=new ArrayList<CoreConfig>();
	}
	
	/**
	 * Add or update core configuration to configuration set.
	 * 
	 * @param coreName
	 */
	public synchronized void addOrReplaceCore(String coreName) {
		if(coreName!=null) {
			// The old entry with this name is removed first, so calls through this method keep one
			// entry per name; the new entry goes to the end of the list.
			deleteFirstAccurence(coreName);
			cores.add(new CoreConfig(coreName));
		}
	}
	
	/**
	 * Remove core config from set. If no core config exist with particular name no error (no exception) is raised.
	 * 
	 * @param coreName
	 */
	public synchronized void removeCore(String coreName) {
		if(coreName!=null) {
			deleteFirstAccurence(coreName);
		}
	}
	
	private void deleteFirstAccurence(String coreName) {
		CoreConfig coreToRemove=null;
		for(CoreConfig core:cores) {
			if(coreName.equals(core.getName())) {
				coreToRemove=core;
				break;
			}
		}
		// When no name matches, coreToRemove is still null and this call removes nothing.
		cores.remove(coreToRemove);
	}
	
	public boolean contains(String coreName) {
		if(coreName!=null) {
			for(CoreConfig core:cores) {
				if(coreName.equals(core.getName())) {
					return true;
				}
			}
		}
		return false;
	}
	
	public List<CoreConfig> getCores() {
		return cores;
	}
	
	@Override
	public String toString() {
		StringBuilder builder=new StringBuilder();
		builder.append("RootConfig [cores=")
			.append(cores)
			.append("]");
		return builder.toString();
	}
	
}
