/*
 * Maps sets of external identifiers to internal eids through an IdsDao and groups eids into merge
 * groups. Requests for doc, book, journal and mbook ids all go through the private requestId,
 * which strips "quavaza-id" entries and rejects duplicate types, then reuses, extends or creates
 * an eid. Merge state is kept in two places: a group eid carries a "merge" identifier whose value
 * lists the member eids, and each eid's additional data names its group or holds "merged" or
 * "unmerged". Database setup runs through the injected configurator, which is initialized as soon
 * as it is set.
 */
package eu.quavaza.service.idmanager;

import eu.quavaza.common.functools.Filter;
import eu.quavaza.common.functools.FuncTools;
import eu.quavaza.common.functools.MapFunction;
import eu.quavaza.service.QuavazaServiceException;
import eu.quavaza.service.idmanager.persistence.IdsDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.dao.DataAccessException;

import pl.edu.sybeto.yadda.bean.IJdbcDbConfigurator;
import pl.edu.sybeto.yadda.bean.Problem;

public class JdbcIdManagerFacade implements IdManagerFacade {
	
	private static final Logger log = LoggerFactory.getLogger(JdbcIdManagerFacade.class);
	
	private IdsDao idsDao;
	private IJdbcDbConfigurator dbInitializer;
	
	public IdsDao getIdsDao() {
		return idsDao;
	}


	public void setIdsDao(IdsDao idsDao) {
		this.idsDao = idsDao;
	}

	public IJdbcDbConfigurator getDbInitializer() {
		return dbInitializer;
	}


	/**
	 * Injection alone triggers initialize; prepare calls it again if it is used.
	 */
	public void setDbInitializer(IJdbcDbConfigurator dbInitializer) {
		this.dbInitializer = dbInitializer;
		this.dbInitializer.initialize();
	}


	/**
	 * Builds one IdentifierSet per eid found for the given identifiers under pubType, each filled
	 * with every identifier the DAO associates with that eid.
	 */
	public IdQueryResult queryId(Set<Identifier> ids, String pubType) throws QuavazaServiceException {
		IdQueryResult result = new IdQueryResult();
		try{
			
			Set<Identifier> eids = idsDao.getEidsForIdentifiers(ids, pubType);		
			
			for(Identifier id: eids){
				IdentifierSet idset = new IdentifierSet();
				idset.setEid(id);
				idset.setIdentifiers(idsDao.getAssociatedIdentifiers(id));
				result.getIdentifierSetList().add(idset);
			}			
			
		} catch (DataAccessException ex) {
			throw new QuavazaServiceException("Error during executing query.");
		}
		
		return result;
	}
	
	public void mergeIds(Set<Identifier> ids, Identifier eid, String pubType) throws QuavazaServiceException {
		throw new QuavazaServiceException("Not yet implemented.");
	}	
	

	/**
	 * Returns the single eid for the identifiers under urnPrefix. If none is found, a new eid is
	 * assigned to the set. If one is found, it is reused and the new identifiers are attached to
	 * it. More than one is an error.
	 */
	private Identifier requestId(Set<Identifier> ids, String urnPrefix) throws QuavazaServiceException {
		Identifier eid;
		
		try{
			
			// The caller's set is modified in place: any "quavaza-id" entries are removed before
			// lookup, so a caller cannot pass in an existing eid as an ordinary identifier.
			filterQuavazaIdTypes(ids);
			checkForDuplicateTypes(ids);
			
			Set<Identifier> eids = idsDao.getEidsForIdentifiers(ids, urnPrefix);
			
			if(eids.isEmpty()){
				eid = idsDao.assignEid(ids, urnPrefix);
			} else if (eids.size() == 1){
				eid = eids.iterator().next();
				Set<Identifier> idsInDb = idsDao.getAssociatedIdentifiers(eid);
				Set<Identifier> idsAll = new HashSet<Identifier>(ids);
				idsAll.addAll(idsInDb);
				
				// Types are rechecked on the union, so a request cannot add a second "isbn" with
				// another value to an eid that already holds one.
				checkForDuplicateTypes(idsAll);
				
				// Only identifiers not yet stored are attached, so repeating a request passes an
				// empty set.
				Set<Identifier> idsToAdd = new HashSet<Identifier>(ids);                                             
				idsToAdd.removeAll(idsInDb);
				idsDao.assignPointedEid(idsToAdd, eid);	
				
			}else{
				throw new QuavazaServiceException("Duplicate eids assigned to given" + ids + "identifiers.");
			}
			

		}  catch (DataAccessException ex) {
			throw new QuavazaServiceException("Error during executing query.", ex);
		}
		
		return eid;
	}
	
	private void filterQuavazaIdTypes(Set<Identifier> ids) {
		// filter out possible ids of type "quavaza-id"
		Iterator<Identifier> it = ids.iterator();		
		while(it.hasNext()){
			
			Identifier id = it.next();
			if(id.getType().equals("quavaza-id"))
				it.remove();
		}
	}


	/**
	 * The plain request uses the doc prefix, the same prefix that handledIdentifiers and
	 * createMergeGroup rely on.
	 */
	public Identifier requestId(Set<Identifier> ids) throws QuavazaServiceException {
		return requestId(ids, "urn:quavaza:doc:");
	}

	public Identifier requestBookId(Set<Identifier> ids) throws QuavazaServiceException {
		return requestId(ids, "urn:quavaza:book:");
	}
	
	public Identifier requestJournalId(Set<Identifier> ids) throws QuavazaServiceException {
		return requestId(ids, "urn:quavaza:journal:");
	}
	
	public Identifier requestMbookId(Set<Identifier> ids) throws QuavazaServiceException {
		return requestId(ids, "urn:quavaza:mbook:");
	}
	
	@Override
	public Set<String> handledIdentifiers() throws QuavazaServiceException {
		// Only types stored under document eids are reported. "quavaza-id" is always added because
		// eids are themselves accepted as identifiers.
		Set<String> identifiers = idsDao.handledIdTypes("urn:quavaza:doc:");
		if(!identifiers.contains("quavaza-id")) {
			identifiers.add("quavaza-id");
		}
		return identifiers;
	}
	
	/**
	 * The set holds the eid's extra ids minus any "quavaza-id" entries; when the eid has no extra
	 * ids, its eid is left unset and the set stays empty.
	 */
	private IdentifierSet getIdentifierSetByEid(Identifier id) throws QuavazaServiceException {
		IdentifierSet idSet = new IdentifierSet();
		idSet.setIdentifiers(new HashSet<Identifier>());
		Set<Identifier> associatedIdentifiers = queryExtraIds(id);
		if (associatedIdentifiers != null && associatedIdentifiers.size() > 0) {
			idSet.setEid(id);
			Set<Identifier> withoutEids = FuncTools.filterSet(associatedIdentifiers, new Filter<Identifier>() {
				@Override
				public boolean check(Identifier value) {
					return !"quavaza-id".equals(value.type);
				}
			});
			idSet.getIdentifiers().addAll(withoutEids);
		}
		return idSet;
	}
	
	@Override
	public IdQueryResult queryForAllIds(Identifier id) throws QuavazaServiceException {
		IdQueryResult queryResult = new IdQueryResult();
		
		// An eid with no extra ids yields an empty result, while for other types every eid found
		// is added even if its set is empty.
		if ("quavaza-id".equals(id.getType())) {
			IdentifierSet identifierSet = getIdentifierSetByEid(id);
			if(identifierSet.getIdentifiers().size() > 0)
				queryResult.getIdentifierSetList().add(identifierSet);
		} else {
			Set<Identifier> eids = queryByExtraId(id);
			for(Identifier eid: eids){
				queryResult.getIdentifierSetList().add(getIdentifierSetByEid(eid));
			}		
		}
		return queryResult;
	}

	public void updateExtraIds(Set<Identifier> ids, Identifier eid) throws QuavazaServiceException {
		idsDao.deleteExtraIds(ids, eid);
		idsDao.upsertExtraIds(ids, eid);
	}
	

	public Set<Identifier> queryExtraIds(Identifier eid) throws QuavazaServiceException {
		return idsDao.getExtraIds(eid);
	}
	

	public Set<Identifier> queryByExtraId(Identifier id) throws QuavazaServiceException {
		return idsDao.getEidByExtraId(id);
	}
	
	/**
	 * Initializes the database through the configured initializer.
	 */
	public void prepare() throws Exception {		
		dbInitializer.initialize();
	}


	public Problem[] isPrepared() {
		return dbInitializer.isPrepared();
	}

	public void destroy() throws Exception {
		dbInitializer.destroy();
	}
	
	private void checkForDuplicateTypes(Set<Identifier> ids) throws QuavazaServiceException{
		// types containing "title" or "issn" are excluded from comparison
		int idsSize = ids.size();
		Set<String> idTypes = new HashSet<String>(0);
		for(Identifier id : ids) {
			String idType = id.getType();
			if (idType.contains("title") || idType.contains("issn")) {
				idsSize--;
				continue;
			}
			idTypes.add(id.getType());
		}
		
		// Example: {isbn:1, isbn:2, issn:x} gives idsSize 3-1=2 and idTypes {isbn} of size 1, so 1
		// < 2 throws.
		if(idTypes.size() < idsSize){
			throw new QuavazaServiceException("Duplicate types among given" + ids + "identifiers.");		
		}
	}
	
	/**
	 * Every eid must have the doc prefix and at least one stored identifier; the loop stops at the
	 * first failure, before anything is written.
	 */
	public Identifier createMergeGroup(Set<Identifier> eIds) throws QuavazaServiceException {
		// Sorting makes the same eids in any order yield the same merge value, and so the same
		// group eid.
		Set<String> eidsValues = new TreeSet<String>();
		for (Identifier id : eIds) {
			if (!id.getValue().startsWith("urn:quavaza:doc:")) {
				throw new QuavazaServiceException("Bad identifier format.");
			}
			if (idsDao.getAssociatedIdentifiers(id).size() == 0) {
				throw new QuavazaServiceException("Identifier doesn't exist.");
			}
			eidsValues.add(id.getValue());
		}
		
		// The joined list, for example "urn:quavaza:doc:1,urn:quavaza:doc:2", becomes a single "merge"
		// identifier. Requesting an id for it returns the existing group eid if one was already
		// made.
		Identifier mergeIdRequest = new Identifier("merge", StringUtils.join(eidsValues, ","));
		Identifier mergeGroupId = requestId(identifierToSet(mergeIdRequest));
		
		// Members get the group eid as additional data and the group is marked "merged";
		// mergedInto reads the member side back.
		idsDao.updateAdditionalData(eIds, mergeGroupId.getValue());
		idsDao.updateAdditionalData(identifierToSet(mergeGroupId), "merged");
		
		return mergeGroupId;
	}
	
	/**
	 * Returns the members listed in the first "merge" identifier found on the eid, or an immutable
	 * empty set when the eid is not a group.
	 */
	public Set<Identifier> getMergedIdentifiers(String eid) throws QuavazaServiceException {
		Set<Identifier> emptyResult = Collections.emptySet();
		if (!isMergeGroup(eid)) {
			return emptyResult;
		}
		Set<Identifier> mergeIdsForEid = getMergeIdsForEid(eid);
		for (Identifier identifier : mergeIdsForEid) {
			return idValueToQuavazaIds(identifier);
		}
		return emptyResult;
	}
	
	protected boolean isMergeGroup(String eid) {
		Set<Identifier> associatedIds = idsDao.getAssociatedIdentifiers(getQuavazaIdentifier(eid));
		Set<String> storedTypes = FuncTools.mapSet(associatedIds, new MapFunction<Identifier, String>() {
			@Override
			public String apply(Identifier value) {
				return value.getType();
			}});
		if (storedTypes.contains("merge")) {
			return true;
		}
		return false;
	}
	

	/**
	 * A group returns null; for a member, the eid stored in its additional data is returned as a
	 * "quavaza-id" identifier, otherwise null.
	 */
	public Identifier mergedInto(String eid) {
		if (isMergeGroup(eid)) {
			return null;
		}
		String mergedIntoId = idsDao.getAdditionalData(getQuavazaIdentifier(eid));
		if (!("".equals(mergedIntoId))) {
			return getQuavazaIdentifier(mergedIntoId);
		}
		return null;
	}
	
	/**
	 * Collects the eids of each merge identifier on the group whose additional data, looked up by
	 * type, value and group eid, is "unmerged".
	 */
	public Set<Identifier> getDisambiguations(String mergeEid) {
		Set<Identifier> disambiguations = new HashSet<Identifier>();
		if (!isMergeGroup(mergeEid)) {
			return disambiguations;
		}
		
		Set<Identifier> mergeType = getMergeIdsForEid(mergeEid);
		for (Identifier identifier : mergeType) {
			String  mergeStatus = idsDao.getAdditionalData("merge", identifier.getValue(), mergeEid);
			if ("unmerged".equals(mergeStatus)) {
				disambiguations.addAll(idValueToQuavazaIds(identifier));
			}
		}
		
		return disambiguations;
	}
	
	/**
	 * Each group is checked before its members are changed, but groups earlier in the set are
	 * already changed when a later one fails the check. Members get null data, then all groups are
	 * marked "unmerged".
	 */
	public void removeMergeGroup(Set<Identifier> eIds) throws QuavazaServiceException {
		for (Identifier eid : eIds) {
			if (!isMergeGroup(eid.getValue())) {
				throw new IllegalArgumentException("Eid " + eid + " is not valid merge group.");
			}
			
			Set<Identifier> mergeType = getMergeIdsForEid(eid.getValue());
			for (Identifier mergeId : mergeType) {
				idsDao.updateAdditionalData(idValueToQuavazaIds(mergeId), null);
			}
		}
		idsDao.updateAdditionalData(eIds, "unmerged");
	}
	
	protected Set<Identifier> idValueToQuavazaIds(Identifier mergeId) {
		Set<Identifier> ids = new HashSet<Identifier>();
		// The value is split on commas. Each part becomes an "quavaza-id" identifier, matching the
		// format built in createMergeGroup.
		for (String eid : StringUtils.split(mergeId.getValue(), ",")) {
			ids.add(getQuavazaIdentifier(eid));
		}
		return ids;		
	}

	protected Set<Identifier> getMergeIdsForEid(String mergeEid) {
		Set<Identifier> associatedIds = idsDao.getAssociatedIdentifiers(getQuavazaIdentifier(mergeEid));
		Set<Identifier> mergeType = FuncTools.filterSet(associatedIds, new Filter<Identifier>() {
			@Override
			public boolean check(Identifier value) {
				return "merge".equals(value.getType());
			}});
		return mergeType;
	}
	
	private Set<Identifier> identifierToSet(Identifier id) {
		return new HashSet<Identifier>(Arrays.asList(id));
	}

	/**
	 * Wraps a raw eid string as a "quavaza-id" identifier, the form the DAO lookups here are
	 * given.
	 */
	protected Identifier getQuavazaIdentifier(String value) {
		return new Identifier("quavaza-id", value);
	}
}
