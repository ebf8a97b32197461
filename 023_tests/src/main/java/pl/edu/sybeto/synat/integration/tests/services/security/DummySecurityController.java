/*
 * Exposes three GET endpoints that pass their path values straight to a DummySecurityService and
 * return its string result as the response body. The service reference can be set either directly
 * or through setSecureService. Both write the same field, so whichever is called last decides
 * whether requests reach the role-checked export.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.stereotype.Controller;
import org.springframework.util.Assert;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import pl.edu.sybeto.synat.api.services.security.SecureServiceAware;

/**
 * Simply controller to test REST Cas security
 *
 */
@Controller
public class DummySecurityController implements InitializingBean, SecureServiceAware<DummySecurityService> {

	private DummySecurityService dummySecurityService;
	
	/**
	 * The ttl segment must parse as an int, or the request does not reach trace.
	 */
	@RequestMapping(value = "/${serviceRestPrefix}/trace/{text}/{ttl}", method = RequestMethod.GET)
	@ResponseBody
	public String trace(HttpServletRequest request, HttpServletResponse response,@PathVariable("text") String text,@PathVariable("ttl") int ttl){
		return dummySecurityService.trace(text, ttl);
	}
	
	@RequestMapping(value = "/${serviceRestPrefix}/echo/{text}", method = RequestMethod.GET)
	@ResponseBody
	public String echo(HttpServletRequest request, HttpServletResponse response,@PathVariable("text") String text){
		return dummySecurityService.echo(text);
	}
	
	@RequestMapping(value = "/${serviceRestPrefix}/proxyEcho/{text}", method = RequestMethod.GET)
	@ResponseBody
	public String proxyEcho(HttpServletRequest request, HttpServletResponse response,@PathVariable("text") String text){
		return dummySecurityService.proxyEcho(text);
	}
	

	public void setDummySecurityService(DummySecurityService dummySecurityService) {
		this.dummySecurityService = dummySecurityService;
	}

	/** The service as its REST export gives it (with the role checks when service security is on). */
	@Override
	public void setSecureService(DummySecurityService secureService) {
		this.dummySecurityService = secureService;
	}
	
	@Override
	public void afterPropertiesSet() throws Exception {
		// Startup fails here if neither setter supplied a service.
		Assert.notNull(dummySecurityService, "dummySecurityService");
	}
	
}
