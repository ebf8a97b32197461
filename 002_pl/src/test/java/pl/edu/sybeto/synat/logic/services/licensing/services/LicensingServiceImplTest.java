/*
 * Drives the licensing console controllers against a real LicensingServiceImpl that Spring wires
 * over an in-memory HSQLDB database with JPA repositories. One application context is built for
 * the whole class and closed after it, so all tests share a single database and its rows, and each
 * test creates its own organisation under its own name. An admin TestingAuthenticationToken stays
 * in the security context while the tests run. The tests call controller form handlers and read
 * the results back from views and models, covering a group with an organisation time period, an
 * accepted IP range, and an edited collection.
 */
package pl.edu.sybeto.synat.logic.services.licensing.services;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.List;


import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.ComponentScan.Filter;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.EnableTransactionManagement;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.web.servlet.ModelAndView;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.console.ui.licensing.controller.CollectionsController;
import pl.edu.sybeto.synat.console.ui.licensing.controller.OrganisationGroupsController;
import pl.edu.sybeto.synat.console.ui.licensing.controller.OrganisationIpController;
import pl.edu.sybeto.synat.console.ui.licensing.controller.TimePeriodsController;
import pl.edu.sybeto.synat.console.ui.licensing.model.PortalIpModificationWithCidr;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.model.Collection;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpVersion;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroup;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationGroupType;
import pl.edu.sybeto.synat.logic.services.licensing.repository.OrganisationRepository;
import pl.edu.sybeto.synat.services.common.repository.ExtendedJpaRepositoryFactoryBean;
import pl.edu.sybeto.synat.services.common.repository.HsqlJpaTestConfig;

/** The console's licensing screens over LicensingServiceImpl on an embedded HSQLDB. */
public class LicensingServiceImplTest {

	/**
	 * Built once in setUp, so every test reads and writes the same database.
	 */
	private AnnotationConfigApplicationContext context;
	private LicensingService service;
	/**
	 * One helper backed by the same service, shared by all the controllers under test.
	 */
	private LicensingControllerHelper helper;

	@BeforeClass
	public void setUp() {
		context = new AnnotationConfigApplicationContext(Config.class);
		service = context.getBean(LicensingService.class);
		helper = new LicensingControllerHelper();
		helper.setLicensingService(service);
		// The controllers are called directly on this thread, so this authentication is the one
		// they see. tearDown clears it so that later test classes do not inherit it.
		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("admin", ""));
	}

	@AfterClass
	public void tearDown() {
		SecurityContextHolder.clearContext();
		context.close();
	}

	@Test
	public void groupWithAnOrganisationPeriodIsListedAndViewed() {
		Organisation organisation = service.saveOrganisation(organisation("University"), "admin");
		OrganisationGroupsController groups = new OrganisationGroupsController();
		groups.setLicensingService(service);
		groups.setLicensingControllerHelper(helper);
		OrganisationGroup group = new OrganisationGroup();
		group.setName("Consortium");
		group.setType(OrganisationGroupType.CONSORTIUM);
		// The add action redirects to the new group's view, and that redirect is the only place
		// the test can get the generated id.
		String view = groups.saveOrganisationGroupProcessForm(group, new BeanPropertyBindingResult(group, "organisationGroup"), "add").getViewName();
		assertTrue(view.startsWith("redirect:/licensing/organisation_group/view/"), view);
		// The id is the last path segment, so a view ending in /3 gives 3.
		Long groupId = Long.valueOf(view.substring(view.lastIndexOf('/') + 1));

		TimePeriodsController periods = new TimePeriodsController();
		periods.setLicensingService(service);
		periods.setLicensingControllerHelper(helper);
		GroupTimePeriod period = new GroupTimePeriod();
		period.setOrganisation(organisation);
		// Links the organisation to the group through a time period. The view this returns is not
		// checked.
		periods.addTimePeriodInOrganisationGroupProcessForm(groupId, period, new BeanPropertyBindingResult(period, "timePeriod"));

		// Page index and size are passed as strings, and the other two arguments are empty.
		List<?> listed = (List<?>) groups.listOrganisationGroups("0", "50", "", "").getModel().get("organisationGroups");
		// Only this test creates a group, so it is the first one listed.
		assertEquals(((OrganisationGroup) listed.get(0)).getName(), "Consortium");
		ModelAndView viewed = groups.viewOrganisationGroupForm(groupId, "", "", null);
		// The period's organisation is the group's only organisation, so the count is 1.
		assertEquals(viewed.getModel().get("totalOrganisations"), 1);
	}

	@Test
	public void acceptedIpRangeFindsItsOrganisation() {
		Organisation organisation = service.saveOrganisation(organisation("Institute"), "admin");
		OrganisationIpController ips = new OrganisationIpController();
		ips.setLicensingService(service);
		ips.setLicensingControllerHelper(helper);
		PortalIpModificationWithCidr request = new PortalIpModificationWithCidr();
		request.setIpVersion(IpVersion.IPV4);
		request.setNewCidr("192.168.10.0/24");
		// Files the range as a pending modification, which becomes active only after it is
		// accepted.
		ips.addOrganisationIpProcessForm(organisation.getId(), request, new BeanPropertyBindingResult(request, "ipModificationDescriptor"));
		// Reads the pending request back from the organisation to get its generated id.
		Long requestId = helper.getOrganisationById(organisation.getId()).getIpModifications().get(0).getId();

		// Acceptance redirects to the organisation view, with an empty query string after the
		// question mark.
		assertEquals(ips.acceptIpModification(organisation.getId(), requestId, null).getViewName(),
				"redirect:/licensing/organisation/view/" + organisation.getId() + "?");
		// Once accepted, an address inside the range resolves to its organisation.
		assertEquals(service.findOrganizationByIp("192.168.10.77").getName(), "Institute");
	}

	/** A collection edited from its stored copy is updated, not stored again. */
	@Test
	public void editedCollectionIsUpdated() {
		CollectionsController collections = new CollectionsController();
		collections.setLicensingService(service);
		collections.setLicensingControllerHelper(helper);
		Collection added = new Collection();
		added.setName("Journals");
		// The add mode inserts a new collection.
		collections.editCollectionProcessForm(added, new BeanPropertyBindingResult(added, "collection"), "add");
		// Reloaded from storage so the edited object carries the stored id. Only this test adds
		// collections, so it is at index 0.
		Collection edited = helper.getAllCollections().get(0);
		edited.setName("Journals and books");
		assertEquals(collections.editCollectionProcessForm(edited, new BeanPropertyBindingResult(edited, "collection"), "edit").getViewName(),
				"redirect:/licensing/collection/list");

		List<?> listed = (List<?>) collections.listCollections(0, 50, "", "").getModel().get("collections");
		// A second row here would mean the edit inserted a new collection instead of changing the
		// first.
		assertEquals(listed.size(), 1);
		assertEquals(((Collection) listed.get(0)).getName(), "Journals and books");
	}

	private static Organisation organisation(String name) {
		Organisation organisation = new Organisation();
		organisation.setName(name);
		return organisation;
	}

	/**
	 * Scans only the three named service implementations instead of the whole package, and creates
	 * repositories from the repository package through the extended factory bean.
	 */
	@Configuration
	@EnableTransactionManagement
	@EnableJpaRepositories(basePackageClasses = OrganisationRepository.class, repositoryFactoryBeanClass = ExtendedJpaRepositoryFactoryBean.class)
	@ComponentScan(basePackageClasses = LicensingServiceImpl.class, useDefaultFilters = false, includeFilters = @Filter(type = FilterType.ASSIGNABLE_TYPE, value = {
			LicensingServiceImpl.class, CollectionManagementServiceImpl.class, IdProviderManagementServiceImpl.class }))
	static class Config extends HsqlJpaTestConfig {

		@Override
		protected String databaseUrl() {
			// sql.syntax_pgs=true turns on HSQLDB's PostgreSQL syntax mode for this named
			// in-memory database.
			return "jdbc:hsqldb:mem:licensing;sql.syntax_pgs=true";
		}

		@Override
		protected String[] entityPackages() {
			// Entities are taken only from the licensing model package.
			return new String[] { "pl.edu.sybeto.synat.logic.services.licensing.model" };
		}
	}
}
