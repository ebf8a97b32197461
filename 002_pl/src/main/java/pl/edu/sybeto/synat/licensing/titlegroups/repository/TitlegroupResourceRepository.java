package pl.edu.sybeto.synat.licensing.titlegroups.repository;

import java.io.IOException;

import pl.edu.sybeto.synat.application.repository.model.element.ElementMetadata;

/**
 * Obtains and stores informations about imported titlegroup resources.
 * 
 *
 */
public interface TitlegroupResourceRepository {

	/**
	 * Fetch resource from repository in completed form.
	 * 
	 * @param id
	 *            identifier of the resource in repository.
	 * @param contentPath
	 *            paths of parts
	 * @return resource metadata containing detailed description of retrieved	object.
	 */
	ElementMetadata fetch(String id, String... contentPath);
	
	/**
	 * Function searches store for new or modified resources and import them.
	 */
	void updateData() throws IOException;
	
}
