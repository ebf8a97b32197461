package pl.edu.sybeto.synat.console.ui.licensing.controller;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.mockito.invocation.InvocationOnMock;
import org.mockito.stubbing.Answer;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.testng.annotations.AfterMethod;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.console.ui.licensing.utils.LicensingControllerHelper;
import pl.edu.sybeto.synat.logic.services.licensing.LicensingService;
import pl.edu.sybeto.synat.logic.services.licensing.beans.OrganisationQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModification;
import pl.edu.sybeto.synat.logic.services.licensing.model.IpModificationType;
import pl.edu.sybeto.synat.logic.services.licensing.model.Organisation;
import pl.edu.sybeto.synat.logic.services.licensing.model.OrganisationIp;

public class OrganisationIpControllerTest {

	private LicensingService licensingService;
	private OrganisationIpController controller;
	/**
	 * Shared by reference with organisation 1's modification list, so a test that changes it
	 * changes what the controller finds; setUp rebuilds it before each test.
	 */
	private IpModification request;

	@BeforeMethod
	public void setUp() {
		// The principal name admin is what freeRangeIsAccepted expects to be passed as the
		// accepting user.
		SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("admin", ""));
		Organisation requesting = organisation(1L);
		request = new IpModification();
		request.setId(7L);
		request.setType(IpModificationType.ADD);
		request.setNewIpFrom("10.0.0.0");
		request.setNewIpTo("10.0.0.255");
		requesting.getIpModifications().add(request);
		Organisation holding = organisation(2L);
		OrganisationIp ip = new OrganisationIp();
		ip.setIpFrom("10.0.1.0");
		ip.setIpTo("10.0.1.255");
		holding.getIps().add(ip);
		final List<Organisation> organisations = Arrays.asList(requesting, holding);

		licensingService = mock(LicensingService.class);
		when(licensingService.fetchOrganisations(any(OrganisationQuery.class))).thenAnswer(new Answer<Page<Organisation>>() {
			@Override
			public Page<Organisation> answer(InvocationOnMock invocation) {
				// A null id list returns every organisation; otherwise only organisations whose id
				// is listed are returned.
				List<Long> ids = ((OrganisationQuery) invocation.getArguments()[0]).getIds();
				List<Organisation> result = new ArrayList<Organisation>();
				for (Organisation organisation : organisations) {
					if (ids == null || ids.contains(organisation.getId())) {
						result.add(organisation);
					}
				}
				return new Page<Organisation>(result, 1, 0, result.size(), result.size());
			}
		});
		LicensingControllerHelper helper = new LicensingControllerHelper();
		helper.setLicensingService(licensingService);
		controller = new OrganisationIpController();
		controller.setLicensingService(licensingService);
		controller.setLicensingControllerHelper(helper);
	}

	@AfterMethod
	public void clearAuthentication() {
		// Clears the thread's security context so the admin login does not carry over into other
		// tests.
		SecurityContextHolder.clearContext();
	}

	@Test
	public void rangeOverlappingAnotherOrganisationIsNotAccepted() {
		request.setNewIpTo("10.0.1.0");
		assertEquals(controller.acceptIpModification(1L, 7L, null).getViewName(),
				"redirect:/licensing/organisation/view/1?warning=conflict");
		// A conflict must stop before anything is saved, so the service's acceptIpModification is
		// never called.
		verify(licensingService, never()).acceptIpModification(any(IpModification.class), anyString());
	}

	@Test
	public void freeRangeIsAccepted() {
		assertEquals(controller.acceptIpModification(1L, 7L, null).getViewName(), "redirect:/licensing/organisation/view/1?");
		verify(licensingService).acceptIpModification(request, "admin");
	}

	private static Organisation organisation(Long id) {
		Organisation organisation = new Organisation();
		organisation.setId(id);
		return organisation;
	}
}
