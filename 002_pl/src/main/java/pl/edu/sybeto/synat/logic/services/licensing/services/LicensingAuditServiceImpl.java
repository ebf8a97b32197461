/*
 * Records downloads of book sections and journals and pages through the stored download records. A
 * new download is copied by Dozer into the matching persistent subclass, stamped with the current
 * time, linked to its organisation, collection and optional organisation group, then saved.
 * Reading builds a specification from the query, fetches a page and converts each record back
 * through a conversion function.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.edu.sybeto.synat.logic.common.DozerMappingFunction;
import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.common.PageToPageFunction;
import pl.edu.sybeto.synat.logic.common.QueryToPageRequestFunction;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingAuditService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationDownloadQuery;
import pl.edu.sybeto.synat.logic.services.licensing.conversion.PublicationDownloadConversionFunction;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableCollection;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.PersistableOrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.BookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.JournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableBookSectionDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistableJournalDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PersistablePublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;
import pl.edu.sybeto.synat.logic.services.licensing.repository.CollectionRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationGroupRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.report.PublicationDownloadRepository;
import pl.edu.sybeto.synat.logic.services.licensing.repository.report.specification.PublicationDownloadSpecification;

/**
 * Implementation of LicensingAuditService
 */
@Component
@Transactional
@Primary
public class LicensingAuditServiceImpl implements LicensingAuditService {

	@Autowired
	private PublicationDownloadRepository repository;

	@Autowired
	private OrganisationRepository organisationRepository;

	@Autowired
	private OrganisationGroupRepository organisationGroupRepository;
	
	@Autowired
	private CollectionRepository collectionRepository;

	/**
	 * Both mappers go from the API bean to the entity, the reverse of the read path, which uses
	 * pageMapper.
	 */
	private final DozerMappingFunction<BookSectionDownload, PersistableBookSectionDownload> bookMapper = new DozerMappingFunction<>(PersistableBookSectionDownload.class);

	private final DozerMappingFunction<JournalDownload, PersistableJournalDownload> journalMapper = new DozerMappingFunction<>(PersistableJournalDownload.class);

	private final PageToPageFunction<PersistablePublicationDownload, PublicationDownload> pageMapper = 
			new PageToPageFunction<>(new PublicationDownloadConversionFunction());

	private final QueryToPageRequestFunction queryFunction = new QueryToPageRequestFunction();

	/**
	 * Adds publication download information to repository
	 */
	@Override
	public void addPublicationDownload(PublicationDownload download) {
		// The date is set on the caller's object, so the incoming bean is changed as a side
		// effect.
		download.setDownloadDate(new Date());
		PersistablePublicationDownload persistableDownload;
		if (download instanceof BookSectionDownload) {
			persistableDownload = getBookSectionDownload((BookSectionDownload) download);
		} else if (download instanceof JournalDownload) {
			persistableDownload = getJournalDownload((JournalDownload) download);
		} else {
			// Any other subtype of PublicationDownload is dropped silently: nothing is saved and
			// no error is raised.
			return;
		}
		// A second timestamp is set on the entity, so the stored date is this one, taken a moment
		// after the one set on the bean.
		persistableDownload.setDownloadDate(new Date());
		// Organisation and collection are required: a download without either fails with a
		// NullPointerException here; both are attached as lazy references.
		persistableDownload.setOrganisation(organisationRepository.getOne(download.getOrganisation().getId()));
		persistableDownload.setCollection(collectionRepository.getOne(download.getCollection().getId()));
		
		if (download.getOrganisationGroup() != null) {
			// The group is optional and is loaded with findOne, so an unknown group id leaves the
			// group unset instead of failing.
			persistableDownload.setOrganisationGroup(organisationGroupRepository.findOne(download.getOrganisationGroup().getId()));
		}
		// Plain save without flush, so the insert may be deferred until the surrounding
		// transaction commits and database errors can appear only then.
		repository.save(persistableDownload);
	}

	private PersistableJournalDownload getJournalDownload(JournalDownload download) {
		return journalMapper.apply(download);
	}

	private PersistableBookSectionDownload getBookSectionDownload(BookSectionDownload download) {
		return bookMapper.apply(download);
	}

	/**
	 * A read-only transaction is enough because this method only reads download records.
	 */
	@Override
	@Transactional(readOnly = true)
	public Page<PublicationDownload> fetchPublicationDownloads(PublicationDownloadQuery query) {

		PublicationDownloadSpecification<PersistablePublicationDownload> specification = new PublicationDownloadSpecification<>(query);
		org.springframework.data.domain.Page<PersistablePublicationDownload> downloadPage = repository.findAll(specification,
				queryFunction.apply(query));
		// Each entity in the page is converted by PublicationDownloadConversionFunction, which
		// pageMapper wraps.
		return pageMapper.apply(downloadPage);
	}
}
