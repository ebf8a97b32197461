/*
 * Declares the persistence operations behind the id manager: finding and assigning eids for
 * identifier sets, reading identifiers stored under an eid, a per-eid additional-data string, and
 * a separate store of extra ids.
 */
package eu.quavaza.service.idmanager.persistence;

import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.idmanager.Identifier;

import java.util.Set;

public interface IdsDao {		
		
	public Set<Identifier> getAssociatedIdentifiers(Identifier eid);
	
	/**
	 * The facade passes a URN prefix such as "urn:quavaza:doc:" as mapping.
	 */
	public Set<Identifier> getEidsForIdentifiers(Set<Identifier> ids, String mapping);
	
	public Identifier getEid(Identifier id);
	
	public Identifier assignEid(Set<Identifier> ids, String mapping) throws QuavazaServiceException;
	
	public void assignPointedEid(Set<Identifier> ids, Identifier eid);
	
	public void updateEid(Set<Identifier> ids, Identifier eid);
	
	public Identifier getNextEid(String mapping) throws QuavazaServiceException;
	
	public void deleteIdentifiers(Set<Identifier> ids);
	
	public Set<String> handledIdTypes(String eidValueFilter);
	
	public void updateAdditionalData(Set<Identifier> eIds, String data);
	
	public String getAdditionalData(Identifier eid);
	
	/**
	 * Looked up by identifier type, value and eid; getDisambiguations uses it for "merge" entries.
	 */
	public String getAdditionalData(String type, String value, String eid);
	
	public void upsertExtraIds(Set<Identifier> ids, Identifier eid);
	
	public void deleteExtraIds(Set<Identifier> ids, Identifier eid);
	
	public Set<Identifier> getExtraIds(Identifier eid);
	
	public Set<Identifier> getEidByExtraId(Identifier id);
}
