/*
 * Implements the test service as a node that can forward calls to another DummySecurityService.
 * Each method is annotated with the role it requires. trace recurses through the wired service
 * until the count runs out, while proxyEcho hands its call to the wired service's echo. Both the
 * target and the message must be set before use.
 */
package pl.edu.sybeto.synat.integration.tests.services.security;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.ServiceBase;

public class DummySecurityServiceImpl extends ServiceBase implements DummySecurityService,InitializingBean{

	private static final Logger logger = LoggerFactory.getLogger(DummySecurityServiceImpl.class);
	
	private String message;
	private DummySecurityService dummySecurityService;
	
	public DummySecurityServiceImpl() {
		// The type literal equals DummySecurityService.SERVICE_TYPE.
		super("DummySecurityService", DummySecurityService.SERVICE_VERSION);
	}

	@RequiresServiceRole(roleName="READ")
	@Override
	public String trace(String text,int ttl) {
		// At zero or below the text comes back unchanged and the recursion ends. With ttl 2,
		// message "A", and a wired service with message "B", the result is "A::B::x" for text "x".
		if(ttl<=0){
			return text;
		}
		logger.debug("TTL: {}, service '{}' is calling service '{}'",new Object[]{ttl,getServiceId(),dummySecurityService.getServiceId()});
		return message+"::"+dummySecurityService.trace(text,--ttl);
	}
	
	@RequiresServiceRole(roleName="ECHO")
	@Override
	public String echo(String text){
		return text;
	}

	@RequiresServiceRole(roleName="PROXY_ECHO")
	@Override
	public String proxyEcho(String text){
		// Calls echo on the wired service rather than on this one, so that call carries the ECHO
		// role check of whatever that reference is.
		return dummySecurityService.echo(text);
	}
	
	public void setDummySecurityService(DummySecurityService dummySecurityService) {
		this.dummySecurityService = dummySecurityService;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public void afterPropertiesSet() throws Exception {
		Assert.notNull(dummySecurityService, "dummySecurityService required");
		Assert.notNull(message, "message required");
	}

}
