package pl.edu.sybeto.synat.console.web;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrlPattern;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.testng.annotations.Test;

/** The platform screens against the shared container: picking, services, manager operations, statistics. */
public class ConsolePlatformTest {

	private static final String MANAGER = "/services/Dummy_Service@TestContainer/pl.edu.sybeto.synat.integration.tests.services.dummy.DummyServiceManager";

	private final MockMvc mvc = ConsoleMvc.get();
	private final MockHttpSession admin = ConsoleMvc.admin();

	/** The service of a type is offered and, once picked, used. */
	@Test
	public void picksAServiceInstance() throws Exception {
		mvc.perform(get("/servicepick").session(admin).param("serviceType", "DummyService").param("forceChoosing", "true"))
				.andExpect(content().string(containsString("Dummy_Service@TestContainer")));
		mvc.perform(post("/servicepick").session(admin).param("pickedServices[DummyService]", "Dummy_Service@TestContainer")
				.param("redirectPath", "/services")).andExpect(redirectedUrl("/services"));
	}

	/** The registry's services are listed and one is redeployed in the running container. */
	@Test
	public void listsAndRedeploysServices() throws Exception {
		mvc.perform(get("/services").session(admin).param("maxResults", "1000"))
				.andExpect(content().string(containsString("Stateful_Dummy_Service@TestContainer")));
		mvc.perform(post("/services/redeploy").session(admin).param("serviceGlobalId", "Stateful_Dummy_Service@TestContainer")
				.param("serviceId", "Stateful_Dummy_Service")).andExpect(content().string(containsString("successful</dt><dd>true")));
		mvc.perform(get("/containers/TestContainer/services/Dummy_Service/edit").session(admin))
				.andExpect(content().string(containsString("name=\"servicePriority\"")));
	}

	/** A service whose container is not found is reported so, and the others are still redeployed. */
	@Test
	public void redeploysTheOthersWhenAServiceIsNotFound() throws Exception {
		mvc.perform(post("/services/redeploy").session(admin).param("serviceGlobalId", "Missing_Service@NoContainer", "Stateful_Dummy_Service@TestContainer")
				.param("serviceId", "Missing_Service", "Stateful_Dummy_Service"))
				.andExpect(content().string(allOf(containsString("Service [Missing_Service@NoContainer] not found."), containsString("successful</dt><dd>true"))));
	}

	/** The edit form saved (with its fields, the definition id too) redeploys the service with the edited deployment. */
	@Test
	public void savesAnEditedService() throws Exception {
		mvc.perform(post("/containers/TestContainer/services/Stateful_Dummy_Service/edit").session(admin).param("type", "form")
				.param("serviceId", "Stateful_Dummy_Service").param("serviceDefinitionId", "Stateful_Dummy_Service").param("servicePriority", "0").param("property_stateful", "true")
				.param("property_configuration", "classpath:pl/edu/sybeto/synat/integration/tests/services/dummy/statefull/stateful-dummy-service.xml")
				.param("protocol_httpinvoker", "on").param("protocol_local", "on"))
				.andExpect(content().string(containsString("successful</dt><dd>true")));
	}

	/** A new service of a definition (a configured service's), deployed under a new id, then undeployed. */
	@Test
	public void deploysANewServiceOfADefinition() throws Exception {
		String configuration = "classpath:pl/edu/sybeto/synat/integration/tests/services/dummy/dummy-service.xml";
		mvc.perform(get("/containers/TestContainer/definitions/Dummy_Service/new").session(admin))
				.andExpect(content().string(containsString(configuration)));
		mvc.perform(post("/containers/TestContainer/definitions/Dummy_Service/new").session(admin).param("type", "form")
				.param("serviceId", "Dummy_Service_New").param("serviceDefinitionId", "Dummy_Service").param("servicePriority", "0")
				.param("property_configuration", configuration).param("protocol_local", "on"))
				.andExpect(content().string(containsString("successful</dt><dd>true")));
		mvc.perform(post("/services/undeploy").session(admin).param("serviceGlobalId", "Dummy_Service@TestContainer")
				.param("serviceId", "Dummy_Service_New")).andExpect(content().string(containsString("successful</dt><dd>true")));
	}

	/** A manager operation runs as a console operation; an attribute monitor can be made. */
	@Test
	public void runsAManagerOperation() throws Exception {
		mvc.perform(get(MANAGER).session(admin)).andExpect(content().string(containsString("changeServiceState")));
		// the state the container gave the shared service, which ServiceWebContainerStarterTest reads
		mvc.perform(post(MANAGER + "/operation/changeServiceState").session(admin).param("signature", "java.lang.String")
				.param("parameters[0].type", "java.lang.String").param("parameters[0].value", "initialized"))
				.andExpect(redirectedUrlPattern("/operations/*"));
		mvc.perform(get("/operations").session(admin)).andExpect(content().string(containsString("Dummy_Service@TestContainer")));
	}

	/** The containers' and services' statistics and a statistics monitor. */
	@Test
	public void showsStatistics() throws Exception {
		mvc.perform(get("/statistics/containers").session(admin)).andExpect(content().string(containsString("totalMemory")));
		mvc.perform(get("/statistics/services/global").session(admin)).andExpect(content().string(containsString("statisticsType")));
		mvc.perform(post("/statistics/services/global/createMonitor").session(admin).param("serviceId", "Dummy_Service")
				.param("containerName", "TestContainer").param("monitorParameters", "finished")).andExpect(redirectedUrl("/monitors"));
		mvc.perform(get("/monitors").session(admin)).andExpect(content().string(containsString("Dummy_Service")));
	}
}
