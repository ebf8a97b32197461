/*
 * Looks up, creates, updates and deletes identity providers, each optionally linked to an
 * organisation. Lookups go through the repository by specification and page, by business id or by
 * database id, and each result is converted to the API bean by shared static Dozer mapping
 * functions. Writes build or load the entity, attach the organisation by reference and save with
 * an immediate flush.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.application.exception.GeneralBusinessException;
import pl.edu.sybeto.synat.logic.common.auditing.Audited;
import pl.edu.sybeto.synat.logic.services.licensing.IdProviderManagementService;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProvider;
import pl.edu.sybeto.synat.logic.services.licensing.model.IdentityProviderQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableIdentityProvider;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.repository.IdentityProviderRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.specification.IdentityProviderQuerySpecification;

@Component
@Transactional
@Primary
public class IdProviderManagementServiceImpl implements IdProviderManagementService {

	/**
	 * These mapping functions are static, so every instance and call shares them.
	 */
	private static final DozerMappingFunction<PersistableIdentityProvider, IdentityProvider> PROVIDER_MAPPING = new DozerMappingFunction<>(IdentityProvider.class);
	private static final PageToPageFunction<PersistableIdentityProvider, IdentityProvider> PROVIDER_PAGE_MAPPING = new PageToPageFunction<>(IdentityProvider.class);
	private static final QueryToPageRequestFunction QUERY_TRANSFORM = new QueryToPageRequestFunction();


	@Autowired
	private IdentityProviderRepository repository;

	@Autowired
	private OrganisationRepository organisationRepository;

	@Override
	public Page<IdentityProvider> fetchIdentityProviders(IdentityProviderQuery query) {
		IdentityProviderQuerySpecification specification = new IdentityProviderQuerySpecification(query);
		// The query both filters, through the specification, and pages, through the derived page
		// request.
		org.springframework.data.domain.Page<PersistableIdentityProvider> providers = repository.findAll(specification, QUERY_TRANSFORM.apply(query));
		return PROVIDER_PAGE_MAPPING.apply(providers);
	}

	@Override
	public IdentityProvider fetchOneIdentityProviderByBusinessId(String businessId) {
		PersistableIdentityProvider provider = repository.findByBusinessId(businessId);
		return PROVIDER_MAPPING.apply(provider);
	}

	@Override
	public IdentityProvider fetchOneIdentityProvider(Long id) {
		PersistableIdentityProvider provider = repository.findOne(id);
		return PROVIDER_MAPPING.apply(provider);
	}

	@Override
	@Audited
	public IdentityProvider addIdentityProvider(String username, String businessId, String name, Long organisationId, boolean active,
			boolean accessFlagNeeded) {
		PersistableIdentityProvider provider = new PersistableIdentityProvider();
		provider.setActive(active);
		provider.setBusinessId(businessId);
		provider.setName(name);
		provider.setAccessFlagNeeded(accessFlagNeeded);

		// A null organisation id leaves the new provider without an organisation; otherwise a lazy
		// reference is attached without loading the organisation.
		if (organisationId != null) {
			provider.setOrganisation(organisationRepository.getOne(organisationId));
		}

		provider = repository.saveAndFlush(provider);
		return PROVIDER_MAPPING.apply(provider);
	}

	@Override
	@Audited
	public IdentityProvider updateIdentityProvider(String username, IdentityProvider provider) {
		PersistableIdentityProvider peristableProvider = repository.findOne(provider.getId());
		// Unlike the lookup methods, update refuses an unknown id and reports it with a
		// GeneralBusinessException carrying that id.
		if (peristableProvider == null) {
			throw new GeneralBusinessException("Cannot update provider with id: {}. Provider doesn't exist", provider.getId());
		}

		// Starting from null means a bean without an organisation clears any organisation the
		// stored provider had.
		PersistableOrganisation organisation = null;
		if (provider.getOrganisation() != null) {
			organisation = organisationRepository.getOne(provider.getOrganisation().getId());
		}

		peristableProvider.setBusinessId(provider.getBusinessId());
		peristableProvider.setName(provider.getName());
		peristableProvider.setOrganisation(organisation);
		peristableProvider.setAccessFlagNeeded(provider.isAccessFlagNeeded());

		// The active flag is not taken from the incoming bean: every update leaves the provider
		// active, so updating an inactive provider reactivates it.
		peristableProvider.setActive(true);

		// Flushing here makes database errors surface within this call, before the result is
		// mapped.
		peristableProvider = repository.saveAndFlush(peristableProvider);
		return PROVIDER_MAPPING.apply(peristableProvider);
	}

	@Override
	public void removeIdentityProvider(Long id) {
		// Deletes by id directly, without loading the provider or checking a version.
		repository.delete(id);
	}

}
