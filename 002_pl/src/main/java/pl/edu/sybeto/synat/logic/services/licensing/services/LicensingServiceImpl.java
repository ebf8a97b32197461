/*
 * Manages organisations (with their addresses and employees), organisation groups, group time
 * periods and requests to change an organisation's IP ranges, and passes collection and identity
 * provider calls on to two other services. Each save either creates an entity (no id) or loads the
 * stored one through load, copies the bean's fields onto it, stamps audit fields and writes it
 * through store; the result is mapped back to an API bean. IP ranges are not edited directly:
 * addOrganisationIp and removeOrganisationIp only record a modification, acceptIpModification
 * applies it to the organisation's ranges, and cancelIpModification drops its removal mark. Fetch
 * methods build a specification and a page request from the same query and map the resulting page.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import java.math.BigInteger;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.SortedSet;
import java.util.TreeSet;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import com.google.common.net.InetAddresses;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.common.model.AuditableEntity;
import pl.edu.sybeto.synat.logic.services.licensing.CollectionManagementService;
import pl.edu.sybeto.synat.logic.services.licensing.IdProviderManagementService;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionElementQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.CollectionQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationGroupQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationIpModificationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.CollectionElement;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProvider;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProviderQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationStatus;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationType;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationEmployee;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableGroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationEmployee;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationIp;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.GroupTimePeriodRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.IpModificationRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationGroupRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationIpRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.GroupTimePeriodSpecification;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.OrganisationGroupSpecification;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.OrganisationIpModificationSpecification;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.OrganisationSpecification;
import pl.edu.sybeto.synat.services.common.model.PersistableEntity;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepository;

/**
 * Organisations, groups, periods and IP modifications over their repositories; collections and
 * identity providers are handed to their own services. Every public method runs in one
 * transaction. An id given with its version updates that version (a stale copy is refused); an id
 * without a version updates the stored item.
 */
@Component
@Transactional
public class LicensingServiceImpl implements LicensingService {

	/**
	 * Turns each query bean into the page request that is passed with its specification to
	 * findAll.
	 */
	private static final QueryToPageRequestFunction QUERY_TRANSFORM = new QueryToPageRequestFunction();

	/**
	 * Map persistent entities to API beans; created once and shared by all calls.
	 */
	private static final DozerMappingFunction<PersistableOrganisation, Organisation> ORGANISATION_MAPPING = new DozerMappingFunction<>(Organisation.class);
	private static final DozerMappingFunction<PersistableOrganisationGroup, OrganisationGroup> GROUP_MAPPING = new DozerMappingFunction<>(OrganisationGroup.class);
	private static final DozerMappingFunction<PersistableGroupTimePeriod, GroupTimePeriod> PERIOD_MAPPING = new DozerMappingFunction<>(GroupTimePeriod.class);
	/**
	 * After the plain mapping it copies the owning organisation's id and name onto the bean, so
	 * every mapped modification must have its organisation set, as newModification does.
	 */
	private static final DozerMappingFunction<PersistableIpModification, OrganisationIpModification> MODIFICATION_MAPPING = new DozerMappingFunction<PersistableIpModification, OrganisationIpModification>(
			OrganisationIpModification.class) {
		@Override
		public OrganisationIpModification apply(PersistableIpModification input) {
			OrganisationIpModification modification = super.apply(input);
			modification.setOrganisationId(input.getOrganisation().getId());
			modification.setOrganisationName(input.getOrganisation().getName());
			return modification;
		}
	};

	/**
	 * Each page mapping applies its element mapping to every item of a repository page.
	 */
	private static final PageToPageFunction<PersistableOrganisation, Organisation> ORGANISATION_PAGE_MAPPING = new PageToPageFunction<>(ORGANISATION_MAPPING);
	private static final PageToPageFunction<PersistableOrganisationGroup, OrganisationGroup> GROUP_PAGE_MAPPING = new PageToPageFunction<>(GROUP_MAPPING);
	private static final PageToPageFunction<PersistableGroupTimePeriod, GroupTimePeriod> PERIOD_PAGE_MAPPING = new PageToPageFunction<>(PERIOD_MAPPING);
	private static final PageToPageFunction<PersistableIpModification, OrganisationIpModification> MODIFICATION_PAGE_MAPPING = new PageToPageFunction<>(MODIFICATION_MAPPING);

	/**
	 * Collection and identity provider calls are handed to these two services unchanged.
	 */
	@Autowired
	private CollectionManagementService collectionManagementService;

	@Autowired
	private IdProviderManagementService idProviderManagementService;

	@Autowired
	private OrganisationRepository organisationRepository;

	@Autowired
	private OrganisationGroupRepository organisationGroupRepository;

	@Autowired
	private GroupTimePeriodRepository groupTimePeriodRepository;

	@Autowired
	private IpModificationRepository ipModificationRepository;

	@Autowired
	private OrganisationIpRepository organisationIpRepository;

	@Autowired
	private CollectionRepository collectionRepository;

	@Override
	public Organisation saveOrganisation(Organisation organisation, String username) {
		// With an id, the version from the bean is passed to load, so a bean read before another
		// save is refused.
		PersistableOrganisation stored = organisation.getId() == null ? new PersistableOrganisation()
				: load(organisationRepository, organisation.getId(), organisation.getVersion());
		stored.setName(organisation.getName());
		stored.setNameEn(organisation.getNameEn());
		stored.setBusinessId(organisation.getBusinessId());
		stored.setDepartment(organisation.getDepartment());
		// Addresses and employees are matched by id: the given ones are kept (new ones added), the rest removed.
		Map<Long, PersistableOrganisationAddress> addresses = byId(stored.getAddresses());
		// The map is built before clearing so matched children can be re-added as the same
		// entities; for example stored addresses 5 and 7 with given ids 7 and null leave 7 updated
		// in place, a new address for null, and 5 removed.
		stored.getAddresses().clear();
		for (OrganisationAddress address : organisation.getAddresses()) {
			PersistableOrganisationAddress storedAddress = addresses.get(address.getId());
			// An id that matches none of this organisation's addresses also gets a new address
			// rather than an error.
			if (storedAddress == null) {
				storedAddress = new PersistableOrganisationAddress();
				storedAddress.setOrganisation(stored);
			}
			storedAddress.setStreet(address.getStreet());
			storedAddress.setCode(address.getCode());
			storedAddress.setCity(address.getCity());
			storedAddress.setCountry(address.getCountry());
			storedAddress.setIsDefault(address.getIsDefault());
			stored.getAddresses().add(storedAddress);
		}
		Map<Long, PersistableOrganisationEmployee> employees = byId(stored.getEmployees());
		stored.getEmployees().clear();
		for (OrganisationEmployee employee : organisation.getEmployees()) {
			PersistableOrganisationEmployee storedEmployee = employees.get(employee.getId());
			if (storedEmployee == null) {
				storedEmployee = new PersistableOrganisationEmployee();
				storedEmployee.setOrganisation(stored);
			}
			storedEmployee.setName(employee.getName());
			storedEmployee.setSurname(employee.getSurname());
			storedEmployee.setEmail(employee.getEmail());
			storedEmployee.setPhone(employee.getPhone());
			storedEmployee.setIsDefault(employee.getIsDefault());
			stored.getEmployees().add(storedEmployee);
		}
		// Audited before store so a new organisation, which isNew still reports as new, gets its
		// creator and creation date.
		audit(stored, username);
		return ORGANISATION_MAPPING.apply(store(organisationRepository, stored));
	}

	@Override
	public Page<Organisation> fetchOrganisations(OrganisationQuery query) {
		return ORGANISATION_PAGE_MAPPING.apply(organisationRepository.findAll(new OrganisationSpecification(query), QUERY_TRANSFORM.apply(query)));
	}

	@Override
	public Organisation findOrganizationByIp(String ip) {
		// A null or unparseable address yields null rather than an exception; surrounding spaces
		// are trimmed first.
		if (ip == null || !InetAddresses.isInetAddress(ip.trim())) {
			return null;
		}
		byte[] address = InetAddresses.forString(ip.trim()).getAddress();
		// Every stored range is read and checked in turn; the first match in findAll order decides
		// the organisation.
		for (PersistableOrganisationIp range : organisationIpRepository.findAll()) {
			// Ranges missing either bound are skipped.
			if (range.getIpFrom() == null || range.getIpTo() == null) {
				continue;
			}
			// InetAddresses.forString throws IllegalArgumentException if a stored bound is not an
			// address literal.
			byte[] from = InetAddresses.forString(range.getIpFrom()).getAddress();
			byte[] to = InetAddresses.forString(range.getIpTo()).getAddress();
			if (from.length == address.length && compare(from, address) <= 0 && compare(address, to) <= 0) {
				return ORGANISATION_MAPPING.apply(range.getOrganisation());
			}
		}
		return null;
	}

	@Override
	public Organisation findOrganizationByEmployeeEmail(String email) {
		// Several organisations may share the email; the first in repository order is returned,
		// and none gives null.
		List<PersistableOrganisation> organisations = organisationRepository.findByEmployeeEmail(email);
		return organisations.isEmpty() ? null : ORGANISATION_MAPPING.apply(organisations.get(0));
	}

	@Override
	public Page<OrganisationGroup> fetchOrganisationGroups(OrganisationGroupQuery query) {
		return GROUP_PAGE_MAPPING.apply(organisationGroupRepository.findAll(new OrganisationGroupSpecification(query), QUERY_TRANSFORM.apply(query)));
	}

	@Override
	public OrganisationGroup saveOrganisationGroup(OrganisationGroup organisationGroup, String username) {
		PersistableOrganisationGroup stored = organisationGroup.getId() == null ? new PersistableOrganisationGroup()
				: load(organisationGroupRepository, organisationGroup.getId(), organisationGroup.getVersion());
		stored.setName(organisationGroup.getName());
		stored.setDescription(organisationGroup.getDescription());
		stored.setType(organisationGroup.getType());
		stored.setAccessType(organisationGroup.getAccessType());
		// A TreeSet orders by the natural order of PersistableCollection, so two collections that
		// compare equal are kept once.
		SortedSet<PersistableCollection> collections = new TreeSet<PersistableCollection>();
		for (Collection collection : organisationGroup.getCollections()) {
			// Collections are resolved by id only; any other fields of the given beans are
			// ignored.
			collections.add(collectionRepository.findOne(collection.getId()));
		}
		// The stored set is replaced in place by the looked-up collections.
		stored.getCollections().clear();
		stored.getCollections().addAll(collections);
		audit(stored, username);
		return GROUP_MAPPING.apply(store(organisationGroupRepository, stored));
	}

	/** Removes the group with the periods organisations had in it. */
	@Override
	public void removeOrganisationGroup(OrganisationGroup organisationGroup) {
		// Loaded with its version so a stale copy cannot delete the group.
		PersistableOrganisationGroup stored = load(organisationGroupRepository, organisationGroup.getId(), organisationGroup.getVersion());
		// Periods point at the group, so they are deleted before it; otherwise they would refer to
		// a deleted group.
		groupTimePeriodRepository.delete(stored.getPeriods());
		organisationGroupRepository.delete(stored);
	}

	@Override
	public Page<GroupTimePeriod> fetchOrganisationGroupAssignments(GroupTimePeriodQuery query) {
		return PERIOD_PAGE_MAPPING.apply(groupTimePeriodRepository.findAll(new GroupTimePeriodSpecification(query), QUERY_TRANSFORM.apply(query)));
	}

	@Override
	public GroupTimePeriod saveGroupTimePeriod(GroupTimePeriod timePeriod) {
		PersistableGroupTimePeriod stored = timePeriod.getId() == null ? new PersistableGroupTimePeriod()
				: load(groupTimePeriodRepository, timePeriod.getId(), timePeriod.getVersion());
		stored.setName(timePeriod.getName());
		stored.setDateFrom(timePeriod.getDateFrom());
		stored.setDateTo(timePeriod.getDateTo());
		stored.setParticipationStartDate(timePeriod.getParticipationStartDate());
		// Organisation and group are resolved by id, so both must be present on the bean; the
		// repositories' findOne result is set as it comes.
		stored.setOrganisation(organisationRepository.findOne(timePeriod.getOrganisation().getId()));
		stored.setOrganisationGroup(organisationGroupRepository.findOne(timePeriod.getOrganisationGroup().getId()));
		return PERIOD_MAPPING.apply(store(groupTimePeriodRepository, stored));
	}

	@Override
	public void removeGroupTimePeriod(GroupTimePeriod timePeriod) {
		// The version is checked, so a stale period is not deleted.
		groupTimePeriodRepository.delete(load(groupTimePeriodRepository, timePeriod.getId(), timePeriod.getVersion()));
	}

	@Override
	public Organisation addOrganisationIp(Organisation organisation, IpVersion ipVersion, String ipFrom, String ipTo, String comment,
			String username) {
		// No version is passed, so the current stored organisation is used whatever the bean's
		// version.
		PersistableOrganisation stored = load(organisationRepository, organisation.getId(), null);
		// Only a request is recorded; the organisation's ranges change when the modification is
		// accepted.
		PersistableIpModification modification = newModification(stored, IpModificationType.ADD, ipVersion, comment, username);
		modification.setNewIpFrom(ipFrom);
		modification.setNewIpTo(ipTo);
		return ORGANISATION_MAPPING.apply(store(organisationRepository, stored));
	}

	@Override
	public Organisation removeOrganisationIp(OrganisationIp organisationIp, String comment, String username) {
		PersistableOrganisationIp storedIp = load(organisationIpRepository, organisationIp.getId(), null);
		PersistableOrganisation stored = storedIp.getOrganisation();
		// The IP version is taken from the stored range, not from the caller.
		PersistableIpModification modification = newModification(stored, IpModificationType.DEL, storedIp.getIpVersion(), comment, username);
		modification.setOldIpFrom(storedIp.getIpFrom());
		modification.setOldIpTo(storedIp.getIpTo());
		// The range stays in the organisation and only carries this mark until the request is
		// accepted or cancelled.
		storedIp.setCurrentRemoveModification(modification);
		return ORGANISATION_MAPPING.apply(store(organisationRepository, stored));
	}

	@Override
	public void addIpComment(OrganisationIp organisationIp, String username) {
		// The comment is written straight to the range, without a modification request.
		PersistableOrganisationIp storedIp = load(organisationIpRepository, organisationIp.getId(), null);
		storedIp.setComment(organisationIp.getComment());
		audit(storedIp, username);
		store(organisationIpRepository, storedIp);
	}

	/** Applies a pending modification: the old range (DEL, MOD) is removed, the new one (ADD, MOD) added. */
	@Override
	public Organisation acceptIpModification(IpModification ipModification, String username) {
		// pending throws unless the modification is still NEW, so a request is applied at most
		// once.
		PersistableIpModification stored = pending(ipModification, username, IpModificationStatus.CONFIRMED);
		PersistableOrganisation organisation = stored.getOrganisation();
		// For DEL and MOD the old range is found by exact string equality of its bounds; range
		// throws GeneralBusinessException if no range matches, and with duplicates the first is
		// removed, not necessarily the marked one.
		if (stored.getType() != IpModificationType.ADD) {
			organisation.getIps().remove(range(organisation, stored.getOldIpFrom(), stored.getOldIpTo()));
		}
		if (stored.getType() != IpModificationType.DEL) {
			// The new range takes the request's comment and is audited as new, so its creator is
			// the accepting user.
			PersistableOrganisationIp ip = new PersistableOrganisationIp();
			ip.setOrganisation(organisation);
			ip.setIpFrom(stored.getNewIpFrom());
			ip.setIpTo(stored.getNewIpTo());
			ip.setIpVersion(stored.getIpVersion());
			ip.setComment(stored.getComment());
			audit(ip, username);
			organisation.getIps().add(ip);
		}
		return ORGANISATION_MAPPING.apply(store(organisationRepository, organisation));
	}

	@Override
	public Organisation cancelIpModification(IpModification ipModification, String username) {
		PersistableIpModification stored = pending(ipModification, username, IpModificationStatus.CANCELLED);
		PersistableOrganisation organisation = stored.getOrganisation();
		// Identity comparison works because within one transaction the persistence context returns
		// one instance per id; for an ADD request no range carries the mark and nothing changes
		// here.
		for (PersistableOrganisationIp ip : organisation.getIps()) {
			if (ip.getCurrentRemoveModification() == stored) {
				ip.setCurrentRemoveModification(null);
			}
		}
		return ORGANISATION_MAPPING.apply(store(organisationRepository, organisation));
	}

	@Override
	public Page<OrganisationIpModification> fetchModifications(OrganisationIpModificationQuery query) {
		return MODIFICATION_PAGE_MAPPING.apply(ipModificationRepository.findAll(new OrganisationIpModificationSpecification(query), QUERY_TRANSFORM.apply(query)));
	}

	@Override
	public CollectionElement saveCollectionElement(Long collectionId, CollectionElement collectionElement) {
		return collectionManagementService.saveCollectionElement(collectionId, collectionElement);
	}

	@Override
	public void removeCollectionElement(CollectionElement collectionElement) {
		collectionManagementService.removeCollectionElement(collectionElement);
	}

	@Override
	public Page<CollectionElement> fetchCollectionElements(CollectionElementQuery query) {
		return collectionManagementService.fetchCollectionElements(query);
	}

	@Override
	public Collection saveCollection(Collection collection) {
		return collectionManagementService.saveCollection(collection);
	}

	@Override
	public Page<Collection> fetchCollections(CollectionQuery query) {
		return collectionManagementService.fetchCollections(query);
	}

	@Override
	public void removeCollection(Collection collection) {
		collectionManagementService.removeCollection(collection);
	}

	@Override
	public Page<IdentityProvider> fetchIdentityProviders(IdentityProviderQuery query) {
		return idProviderManagementService.fetchIdentityProviders(query);
	}

	@Override
	public IdentityProvider fetchOneIdentityProviderByBusinessId(String businessId) {
		return idProviderManagementService.fetchOneIdentityProviderByBusinessId(businessId);
	}

	@Override
	public IdentityProvider fetchOneIdentityProvider(Long id) {
		return idProviderManagementService.fetchOneIdentityProvider(id);
	}

	@Override
	public IdentityProvider addIdentityProvider(String username, String businessId, String name, Long organisationId, boolean active,
			boolean accessFlagNeeded) {
		return idProviderManagementService.addIdentityProvider(username, businessId, name, organisationId, active, accessFlagNeeded);
	}

	@Override
	public IdentityProvider updateIdentityProvider(String username, IdentityProvider provider) {
		return idProviderManagementService.updateIdentityProvider(username, provider);
	}

	@Override
	public void removeIdentityProvider(Long id) {
		idProviderManagementService.removeIdentityProvider(id);
	}

	private PersistableIpModification newModification(PersistableOrganisation organisation, IpModificationType type, IpVersion ipVersion,
			String comment, String username) {
		// The status is not set here, so it comes from the entity's own default.
		PersistableIpModification modification = new PersistableIpModification();
		modification.setOrganisation(organisation);
		modification.setType(type);
		modification.setIpVersion(ipVersion);
		modification.setComment(comment);
		audit(modification, username);
		// Added to the organisation's list as well as saved, so both sides of the link agree in
		// memory; callers then set bounds on the returned entity, and the later flush writes them.
		organisation.getIpModifications().add(modification);
		return ipModificationRepository.save(modification);
	}

	/** The stored modification, given the new status; only a NEW one may be accepted or cancelled. */
	private PersistableIpModification pending(IpModification ipModification, String username, IpModificationStatus status) {
		// Loaded without a version, so the status check below is what refuses a second accept or
		// cancel.
		PersistableIpModification stored = load(ipModificationRepository, ipModification.getId(), null);
		if (stored.getStatus() != IpModificationStatus.NEW) {
			throw new GeneralBusinessException("IP modification {} is {}, not NEW", stored.getId(), stored.getStatus());
		}
		// The new status is only held on the managed entity; the caller's store flush writes it.
		stored.setStatus(status);
		audit(stored, username);
		return stored;
	}

	/**
	 * Returns the first range whose bounds equal the given strings; Objects.equals lets null
	 * bounds match null.
	 */
	private static PersistableOrganisationIp range(PersistableOrganisation organisation, String ipFrom, String ipTo) {
		for (PersistableOrganisationIp ip : organisation.getIps()) {
			if (Objects.equals(ip.getIpFrom(), ipFrom) && Objects.equals(ip.getIpTo(), ipTo)) {
				return ip;
			}
		}
		throw new GeneralBusinessException("Organisation {} has no IP range {} - {}", organisation.getId(), ipFrom, ipTo);
	}

	private static <T extends PersistableEntity> T load(ExtendedJpaRepository<T, Long> repository, Long id, Integer version) {
		// A null from either lookup becomes a GeneralBusinessException naming the id, so callers
		// never receive null.
		T entity = version == null ? repository.findOne(id) : repository.getRequestedVersion(id, version);
		if (entity == null) {
			throw new GeneralBusinessException("No stored item with id: {}", id);
		}
		return entity;
	}

	/**
	 * Writes the entity: a new one is persisted; a loaded one is managed, so flushing writes its changes
	 * and persists the children added to it (a merge would store copies of them instead).
	 */
	private static <T extends PersistableEntity> T store(ExtendedJpaRepository<T, Long> repository, T entity) {
		if (entity.isNew()) {
			return repository.saveAndFlush(entity);
		}
		// flush writes every pending change in the persistence context, not only this entity,
		// which is how modifications and audit changes made earlier in the call reach the
		// database.
		repository.flush();
		return entity;
	}

	private static <T extends PersistableEntity> Map<Long, T> byId(java.util.Collection<T> entities) {
		// With duplicate ids the later entity wins; entities without an id share the null key.
		Map<Long, T> result = new HashMap<Long, T>();
		for (T entity : entities) {
			result.put(entity.getId(), entity);
		}
		return result;
	}

	private static void audit(AuditableEntity entity, String username) {
		Date now = new Date();
		// Creator fields are set only while the entity is new, so later saves keep the original
		// creator; a new entity gets the same Date as creation and modification date.
		if (entity.isNew()) {
			entity.setCreatedBy(username);
			entity.setCreationDate(now);
		}
		entity.setModifiedBy(username);
		entity.setModificationDate(now);
	}

	private static int compare(byte[] first, byte[] second) {
		return new BigInteger(1, first).compareTo(new BigInteger(1, second));
	}
}
