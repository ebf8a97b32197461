/*
 * Replacement for one nested class of the served spring-data-commons 1.9, which no registry serves
 * in a form that runs here: the original looks up a MethodHandles.Lookup constructor that JDK 14
 * and later no longer have, so no Spring Data repository could be created on the JDK 17 that the
 * platform runs on. It has the same binary name and is found before the library's jar. It calls a
 * repository interface's default methods, as the original does.
 */
package org.springframework.data.repository.core.support;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.ProxyMethodInvocation;

class RepositoryFactorySupport$DefaultMethodInvokingMethodInterceptor implements MethodInterceptor {

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		Method method = invocation.getMethod();
		if (!method.isDefault()) {
			return invocation.proceed();
		}
		Class<?> type = method.getDeclaringClass();
		Object proxy = ((ProxyMethodInvocation) invocation).getProxy();
		Method privateLookupIn = MethodHandles.class.getMethod("privateLookupIn", Class.class, MethodHandles.Lookup.class);
		MethodHandles.Lookup lookup = (MethodHandles.Lookup) privateLookupIn.invoke(null, type, MethodHandles.lookup());
		return lookup.unreflectSpecial(method, type).bindTo(proxy).invokeWithArguments(invocation.getArguments());
	}
}
