/*
 * Builds one shared proxy from the injected ProxyFactory by attaching every injected
 * DelegatingAdvisor to it. Each interface method is then served by the advisor whose supported
 * class implements that method's interface.
 */
package pl.edu.sybeto.synat.logic.common;

import java.util.Set;

import org.springframework.aop.Advisor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.factory.SmartFactoryBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AbstractFactoryBean;

/**
 * Factory bean used to create final interface proxy based on advisors.
 */
public class DelegatingProxyFactoryBean<T> extends AbstractFactoryBean<T> implements SmartFactoryBean<T> {

	private final ProxyFactory proxyFactory;
	
	private final Set<DelegatingAdvisor<?>> advisors;
	
	@Autowired
	public DelegatingProxyFactoryBean(ProxyFactory proxyFactory, Set<DelegatingAdvisor<?>> advisors) {
		this.proxyFactory = proxyFactory;
		this.advisors = advisors;
	}
	
	@Override
	public Class<?> getObjectType() {
		// The bean type is reported from the factory's configured target class, not from a built
		// proxy.
		return proxyFactory.getTargetClass();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected T createInstance() throws Exception {
		// Advisors are added here at creation time; since isPrototype is false, this runs once for
		// the singleton.
		proxyFactory.addAdvisors(advisors.toArray(new Advisor[0]));
		// With no target object behind the proxy, an extra DummyMethodInterceptor advice is
		// appended after the advisors.
		if(proxyFactory.getTargetSource().getTarget() == null) {
			proxyFactory.addAdvice(new DummyMethodInterceptor());
		}
		return (T) proxyFactory.getProxy();
	}

	@Override
	public boolean isPrototype() {
		return false;
	}

	/**
	 * The proxy is built lazily on first request rather than at context startup.
	 */
	@Override
	public boolean isEagerInit() {
		return false;
	}

}
