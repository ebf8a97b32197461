/*
 * Every test uses the one container that SharedContainer starts per JVM, so these checks run
 * against state the other tests also see. The container is reached in four ways: REST endpoints
 * (status, statistics, deployment, redeploy, info), plain Spring HTTP invoker proxies at
 * "<id>_httpinvoker", the project's own proxy factory for the stateful service, and a standalone
 * registry context built from XML. The redeploy test replaces the registry service and then waits
 * on the starter's initialization check before it queries the new registry.
 */
package pl.edu.sybeto.synat.container;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.ServiceState;
import pl.edu.sybeto.synat.api.services.container.model.ContainerStatus;
import pl.edu.sybeto.synat.api.services.container.model.DeploymentResult;
import pl.edu.sybeto.synat.api.services.container.model.ServiceDeployment;
import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator;
import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.api.services.registry.model.ConnectionDescriptor;
import pl.edu.sybeto.synat.api.services.definition.ServiceDefinition;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceStatistic;
import pl.edu.sybeto.synat.console.platformManagment.web.validators.ServiceDeploymentValidator;
import pl.edu.sybeto.synat.integration.tests.services.dummy.DummyService;
import pl.edu.sybeto.synat.integration.tests.services.dummy.statefull.StatefulDummyService;
import pl.edu.sybeto.synat.services.registry.proxy.HttpInvokeServiceProxyFactory;
import pl.edu.sybeto.synat.services.registry.proxy.interceptors.DefaultClientInterceptorUtil;

/**
 * Starts the service web container in-process with its static services and monitoring, as its main
 * does, and calls the deployed dummy services through their HTTP invoker exports.
 */
public class ServiceWebContainerStarterTest {

	private ServiceWebContainerStarter starter;

	@BeforeClass
	public void startContainer() throws Exception {
		starter = SharedContainer.get();
	}

	@Test
	public void shouldServeStatusAndDeployedServiceThroughHttpInvoker() {
		// getHttpUrl() ends in a slash, so the paths here are appended without one.
		ContainerStatus status = new RestTemplate().getForObject(starter.getHttpUrl() + "container/info/status", ContainerStatus.class);
		assertEquals(status.getServiceStates().get("Dummy_Service"), ServiceState.STARTED);

		// Taking the count first makes the check relative, because other tests also call
		// Dummy_Service. For example, 5 before plus the two calls below (someMethod and
		// getResourceState) must give 7.
		long callsBefore = finishedCalls("Dummy_Service");
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceInterface(DummyService.class);
		proxy.setServiceUrl(starter.getHttpUrl() + "Dummy_Service_httpinvoker");
		// afterPropertiesSet creates the proxy that getObject returns. A bean built by hand
		// outside a Spring context has to call it itself.
		proxy.afterPropertiesSet();
		DummyService dummyService = (DummyService) proxy.getObject();

		assertEquals(dummyService.someMethod("x"), "This is dummy implementation of someMethod with arg: x");
		// the container initialized the service's resources when it started it
		assertEquals(dummyService.getResourceState(), "initialized");
		// with monitoring the export counts its calls
		assertEquals(finishedCalls("Dummy_Service"), callsBefore + 2);
	}

	private long finishedCalls(String serviceId) {
		ServiceStatistic statistic = new RestTemplate().getForObject(starter.getHttpUrl() + "container/info/globalstats/" + serviceId,
				ServiceStatistic.class);
		// Reads only the first statistics element. An empty array would throw
		// ArrayIndexOutOfBoundsException here.
		return statistic.getElements()[0].getFinishedInvocations();
	}

	@Test
	public void shouldKeepConversationOfStatefulServiceInClientSession() {
		// Unlike the Spring proxy above, this factory takes the service id and a property map.
		// Here the map holds stateful=true, and the calls below rely on it to reach one
		// conversation.
		HttpInvokeServiceProxyFactory proxyFactory = new HttpInvokeServiceProxyFactory();
		proxyFactory.setClientInterceptorUtil(new DefaultClientInterceptorUtil());
		ConnectionDescriptor location = new ConnectionDescriptor(URI.create(starter.getHttpUrl() + "Stateful_Dummy_Service_httpinvoker"),
				"httpinvoker", new HashMap<String, String>());
		StatefulDummyService service = proxyFactory.buildProxy(location, StatefulDummyService.class, "Stateful_Dummy_Service",
				Collections.singletonMap("stateful", "true")).getService();

		service.startConversation();
		service.incrementNumber();
		service.incrementNumber();

		// The value is 2 only if both increments reached the same conversation state; state
		// created per call would not give 2.
		assertEquals(service.getNumber(), 2);
		service.stopConversation();
	}

	@Test
	public void shouldRefuseSecondDeploymentAndRedeployOfUnknownService() {
		ServiceDeployment deployment = new ServiceDeployment();
		deployment.setServiceId("Dummy_Service");
		// Dummy_Service is already deployed at startup, so a second deployment with that id must
		// report failure in its result rather than throw.
		assertFalse(starter.deployFromDescriptor(deployment).isSuccessful());

		try {
			new RestTemplate().getForObject(starter.getHttpUrl() + "container/redeploy/No_Such_Service", DeploymentResult.class);
			// For a 4xx reply RestTemplate throws HttpClientErrorException. The AssertionError
			// above runs only if a body came back, and it is not caught here.
			throw new AssertionError("redeploy of an unknown service answered");
		} catch (HttpClientErrorException e) {
			assertEquals(e.getStatusCode(), HttpStatus.NOT_FOUND);
		}
	}

	@Test
	public void shouldFindDeployedServiceThroughStandaloneRegistry() {
		// The standalone registry context gets the container's port through this property when it
		// is created. It is cleared in finally so it does not leak into other tests.
		System.setProperty("integration.test.http.port", Integer.toString(starter.getHttpPort()));
		ClassPathXmlApplicationContext registryContext = new ClassPathXmlApplicationContext(
				"pl/edu/sybeto/synat/services/registry/standalone-registry.xml");
		try {
			// The facade is limited to httpinvoker connections and is given the registry context
			// before getService, the same way SharedContainer.registry() builds it.
			ServiceRegistryFacadeImpl registryFacade = new ServiceRegistryFacadeImpl(registryContext.getBean("serviceRegistry",
					ServiceRegistry.class), registryContext.getBean(ConnectorManager.class), new String[] { "httpinvoker" },
					new DefaultServiceVersionComparator());
			registryFacade.setApplicationContext(registryContext);

			DummyService dummyService = registryFacade.getService("Dummy_Service", DummyService.class).getService();

			assertEquals(dummyService.someMethod("y"), "This is dummy implementation of someMethod with arg: y");
		} finally {
			registryContext.close();
			System.clearProperty("integration.test.http.port");
		}
	}

	/**
	 * The timeout equals STATUS_TIMEOUT_MILLIS, so a hung redeploy fails this test instead of
	 * blocking the suite.
	 */
	@Test(timeOut = 120000)
	public void shouldRedeployRegistryThatFindsTheServicesOnceStarterIsDone() {
		// the registry's first reading waits for the container that deploys it, and the starter for that reading
		new RestTemplate().getForObject(starter.getHttpUrl() + "container/redeploy/serviceRegistry", DeploymentResult.class);
		// Polls until no service is STARTING and the redeployed registry can find itself. The
		// lookup below therefore runs only after the registry has read the container.
		starter.waitForContainerStatusInitialized();

		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceInterface(ServiceRegistry.class);
		proxy.setServiceUrl(starter.getHttpUrl() + "serviceRegistry_httpinvoker");
		proxy.afterPropertiesSet();
		// Finding the broker over jms shows that the new registry read the container's other
		// services, not only itself.
		assertNotNull(((ServiceRegistry) proxy.getObject()).lookupService("synat-jms-broker", null, null, new String[] { "jms" }));
	}

	@Test
	public void shouldGiveRunningServiceDefinitionThatItsDeploymentPasses() {
		RestTemplate rest = new RestTemplate();
		// The definition and the running deployment both come from the container's info endpoints
		// for the same service id.
		ServiceDefinition definition = rest.getForObject(starter.getHttpUrl() + "container/info/definition/Stateful_Dummy_Service", ServiceDefinition.class);
		ServiceDeployment deployment = rest.getForObject(starter.getHttpUrl() + "container/info/deployment/Stateful_Dummy_Service", ServiceDeployment.class);

		// as the console's XML and JSON service editors check an edited deployment
		BindException errors = new BindException(deployment, "serviceDeployment");
		// The validator records problems in errors under the name serviceDeployment. No errors
		// means the running deployment passes its own definition.
		new ServiceDeploymentValidator(definition, true).validate(deployment, errors);
		assertFalse(errors.hasErrors(), errors.toString());
	}

	@Test
	public void shouldServeWebControllerOfDeployedServiceUnderItsId() {
		// The service id is the path prefix and echo/hello is the controller's own path. The reply
		// must be the last segment, hello.
		String answer = new RestTemplate().getForObject(starter.getHttpUrl() + "Dummy_Security_Service/echo/hello", String.class);

		assertEquals(answer, "hello");
	}
}
