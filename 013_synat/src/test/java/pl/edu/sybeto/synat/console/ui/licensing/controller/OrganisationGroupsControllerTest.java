/*
 * Checks the group report of OrganisationGroupsController over a mocked LicensingService. One
 * organisation with a Polish name, one address and one IP block belongs to a period named PL-17,
 * and the report is asked for without Polish characters and without the street. The test expects
 * the request to be filled with the member's id. It expects the report row to carry the name and
 * city in plain Latin letters, a null street, the period name and the IP range as CIDR.
 */
package pl.edu.sybeto.synat.console.ui.licensing.controller;

import static org.mockito.Matchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.validation.BeanPropertyBindingResult;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.ui.licensing.model.ReportRequest;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.console.ui.licensing.utils.OrganisationRaport;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.GroupTimePeriodQuery;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.GroupTimePeriod;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationAddress;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;

public class OrganisationGroupsControllerTest {

	@Test
	@SuppressWarnings("unchecked")
	public void groupRaportListsCurrentMembersWithChosenParts() throws Exception {
		Organisation organisation = new Organisation();
		organisation.setId(3L);
		organisation.setName("Politechnika Łódzka");
		OrganisationAddress address = new OrganisationAddress();
		address.setCity("Łódź");
		organisation.getAddresses().add(address);
		OrganisationIp ip = new OrganisationIp();
		ip.setIpFrom("10.0.0.0");
		ip.setIpTo("10.0.0.255");
		organisation.getIps().add(ip);
		final GroupTimePeriod period = new GroupTimePeriod();
		period.setOrganisation(organisation);
		period.setName("PL-17");

		LicensingService licensingService = mock(LicensingService.class);
		when(licensingService.fetchOrganisations(any(OrganisationQuery.class)))
				.thenReturn(new Page<Organisation>(Collections.singletonList(organisation), 1, 0, 1, 1));
		// The answer echoes the page number asked for in the query, so every page requested gets
		// the same single period back.
		when(licensingService.fetchOrganisationGroupAssignments(any(GroupTimePeriodQuery.class))).thenAnswer(
				new Answer<Page<GroupTimePeriod>>() {
					@Override
					public Page<GroupTimePeriod> answer(InvocationOnMock invocation) {
						int pageNo = ((GroupTimePeriodQuery) invocation.getArguments()[0]).getPageNo();
						return new Page<GroupTimePeriod>(Collections.singletonList(period), 1, pageNo, 500, 1);
					}
				});
		LicensingControllerHelper helper = new LicensingControllerHelper();
		helper.setLicensingService(licensingService);
		OrganisationGroupsController controller = new OrganisationGroupsController();
		controller.setLicensingService(licensingService);
		controller.setLicensingControllerHelper(helper);

		ReportRequest request = new ReportRequest();
		// The assertions below expect false here to strip diacritics, and a false street flag to
		// leave the street null.
		request.setPolishChars(false);
		request.setStreet(false);
		Collection<OrganisationRaport> raports = (Collection<OrganisationRaport>) controller.generateRaport(5L, request, "ASC",
				"name", new BeanPropertyBindingResult(request, "reportRequest"), null).getModel().get("organisationRaports");

		// The controller is expected to fill the request's organisation ids with the ids of the
		// group's members, here only 3.
		assertEquals(request.getOrganisationId(), Collections.singleton(3L));
		OrganisationRaport raport = new ArrayList<OrganisationRaport>(raports).get(0);
		assertEquals(raport.getName(), "Politechnika Lodzka");
		// Łódź loses its diacritics through OrganisationRaport.plain: ł is mapped by hand, and ó
		// and ź lose their combining marks.
		assertEquals(raport.getCity(), "Lodz");
		assertNull(raport.getStreet());
		assertEquals(raport.getIdInGroup(), "PL-17");
		assertEquals(raport.getIps(), Collections.singletonList("10.0.0.0/24"));
	}
}
