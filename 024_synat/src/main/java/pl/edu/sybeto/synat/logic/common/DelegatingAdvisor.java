/*
 * Serves as both a pointcut advisor and its own interceptor. It matches methods declared by
 * interfaces that supportedClass implements. At call time it lets the invocation proceed when the
 * proxied target is a supportedClass instance, and otherwise calls the same method reflectively on
 * a delegate. The delegate is either given to the constructor or looked up by type in the injected
 * context on first use.
 */
package pl.edu.sybeto.synat.logic.common;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;

/**
 * Delegating advisor used for scanned implemented interface.
 * If injected object is assignable from supportedClass, it is used by proxy, otherwise delegate object is asked.
 * 
 */
public class DelegatingAdvisor<T> extends StaticMethodMatcherPointcutAdvisor implements MethodInterceptor {

	private static final long serialVersionUID = 4335245544866353325L;

	private volatile T delegate;
	private final Class<T> supportedClass; 
	
	@Autowired
	private ApplicationContext context;
	
	public DelegatingAdvisor(Class<T> supportedClass) {
		this(supportedClass, null);
	}

    public DelegatingAdvisor(Class<T> supportedClass, T delegate) {
        // Registering itself as the advice makes every matched method run through invoke below.
        setAdvice(this);
        this.delegate = delegate;
        this.supportedClass = supportedClass;
    }
    
    @Override
    public boolean matches(Method method, Class<?> targetClass) {
        if(!method.getDeclaringClass().isInterface()) {
        	return false;
        }
        // An interface method matches only if supportedClass implements its declaring interface,
        // so methods of other interfaces are left to other advisors on the same proxy.
        return method.getDeclaringClass().isAssignableFrom(supportedClass);
    }

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		try {
			Object t = invocation.getThis();
			// A null target, as with a proxy that has no target object, always goes to the
			// delegate.
			if(t != null && supportedClass.isAssignableFrom(t.getClass())) {
				return invocation.proceed();
			} else {
				return invocation.getMethod().invoke(getDelegate(), invocation.getArguments());
			}
		} catch(InvocationTargetException ex) {
			// Unwraps the reflection wrapper so callers get the exception the delegate actually
			// threw.
			throw ex.getCause();
		}
	}

	public T getDelegate() {
		if(delegate == null){
			synchronized(this) {
				delegate = context.getBean(supportedClass);
			}
		}
		return delegate;
	}

}
