package pl.edu.sybeto.synat.services.security;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.LocalService;
import pl.edu.sybeto.synat.api.services.RequiresServiceRole;
import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.security.ServiceSecurityContext;
import pl.edu.sybeto.synat.api.services.security.ServiceUserAuthenticationToken;
import pl.edu.sybeto.synat.api.services.security.exception.ServiceSecurityException;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUser;
import pl.edu.sybeto.synat.api.services.security.user.ServiceUserRole;

/**
 * A wrapper that attaches a permission layer around a SynatService implementation.
 */
public class ServiceSecurityProxyInterceptor implements MethodInterceptor {
	
    private static Logger logger = LoggerFactory.getLogger(ServiceSecurityProxyInterceptor.class);
	
    private Service service;

    private ServiceSecurityContext serviceSecurityContext;
	
    /**
     * Constructor
     * 
     * @param service service
     * @param serviceSecurityContext service security context
     */
    public ServiceSecurityProxyInterceptor(Service service, ServiceSecurityContext serviceSecurityContext) {
        this.service = service;
        this.serviceSecurityContext = serviceSecurityContext;
    }

    /**
     * Creates a proxy layer wrapping a SynatService service
     * 
     * @return service wrapped with security layer
     */
    public LocalService createProxy() {
        ProxyFactory proxyFactory = new ProxyFactory();
        // The proxy exposes every interface the service implements, and the cast below requires
        // one of them to be LocalService.
        proxyFactory.setInterfaces(ClassUtils.getAllInterfaces(service));
        proxyFactory.addAdvice(this);

        // The service's own class loader makes the proxy resolve the same interface classes as the
        // service.
        return (LocalService) proxyFactory.getProxy(service.getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        try {
            if (logger.isTraceEnabled()) {
                logger.trace("secured executing method " + invocation.getMethod().getName() + " in service " + service.getServiceId());
            }
            Method method = invocation.getMethod();
			
            // The role check runs before the call, so a denied method is never invoked on the
            // service.
            checkUserAccessToMethod(method);
			 
            // A method whose declaring type the service is an instance of is called directly.
            // Otherwise a public method with the same name and parameter types is looked up, which
            // throws NoSuchMethodException if absent.
            if (method.getDeclaringClass().isInstance(service)) {
                return method.invoke(service, invocation.getArguments());
            } else {
                // the method is declared elsewhere, so look up the matching method on the service class itself
                Method serviceMethod = service.getClass().getMethod(method.getName(), method.getParameterTypes());
                return serviceMethod.invoke(service, invocation.getArguments());
            }
        } catch (InvocationTargetException ex) {
            // Rethrowing the cause makes the proxy throw the service's own exception rather than
            // the reflection wrapper.
            Throwable targetEx = ex.getTargetException();
            if (logger.isTraceEnabled()) {
                logger.trace("Method of Synat Service [" + service.getServiceId() + "] threw exception", targetEx);
            }
            throw targetEx;
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(
					"Could not access method [" + invocation.getMethod().getName() + "] of SynatService [" + service.getServiceId() + "]", ex);
        }
    }

    /**
     * Check if logged on service user has the role required by the invoked service method.
     * Does nothing if security is disabled or the method does not require any role. Otherwise service user logged on
     * is required to have role named as defined on {@link RequiresServiceRole#roleName()}. Service user role is distinguished unique by 
     * serviceId and roleName combination.
     * 
     * If required roleName does not match to any of roleName of logged service user, exception is thrown.
     * 
     * The method is looked up on the target class by name and parameter types, because the proxied Method points at the interface.
     * 
     * @param method method object
     * @throws NoSuchMethodException if not exist declared method
     * @throws ServiceSecurityException if logged service user is not allowed to perform the service method
     */
    protected void checkUserAccessToMethod(Method method) throws NoSuchMethodException, ServiceSecurityException {
        // With security disabled no check is made at all, even for methods annotated with
        // RequiresServiceRole.
        if (!serviceSecurityContext.isSecurityEnabled()) {
            return;
        }
		
        // getTargetClass unwraps an AOP proxy, so the annotation is read from the implementation
        // class.
        Class<?> targetClass = AopUtils.getTargetClass(service);
        Method serviceMethod = targetClass.getMethod(method.getName(), method.getParameterTypes());
        String requiredServiceUserRoleName = getRequiredServiceRoleName(serviceMethod);
		
        // A method without RequiresServiceRole is open to any caller, even one without a token.
        if (requiredServiceUserRoleName == null) {
            return;
        }
		
        ServiceUser serviceUser = getServiceUser();
        Set<String> serviceUserRolesNames = getServiceUserRolesNames(serviceUser, service.getServiceId());
        // Only roles granted for this service's ID count. The same role name granted for another
        // service does not give access.
        boolean hasUserRequiredRole = serviceUserRolesNames.contains(requiredServiceUserRoleName);
		
        if (!hasUserRequiredRole) {
            throw new ServiceSecurityException("User '{}' has no access to method '{}' in service of ID '{}'. Service method requires role '{}'."
					, new Object[]{ serviceUser.getUsername(), method.toString(), service.getServiceId(), requiredServiceUserRoleName });
        }
    }

    /**
     * Get the role name required by the method.
     * @param method method for which is returned required role name.
     * @return service user role or null if service is not restricted by service user roles.
     */
    private String getRequiredServiceRoleName(Method method) {
        RequiresServiceRole requiresServiceRole = method.getAnnotation(RequiresServiceRole.class);
        String requiredServiceUserRoleName = null;
        if (requiresServiceRole != null) {
            requiredServiceUserRoleName = requiresServiceRole.roleName();
        }
		
        return requiredServiceUserRoleName;
    }
	
    /**
     * Extract roles names of roles for defined service id
     * 
     * @param serviceUser authenticated user
     * @param serviceId current serviceId
     * @return set of roles assigned to authenticated user for defined serviceId
     */
    private Set<String> getServiceUserRolesNames(ServiceUser serviceUser, String serviceId) {
        Set<ServiceUserRole> serviceUserRoles = serviceUser.getRoles();
        // A user with no roles set gets an empty set, so every restricted method is denied.
        if (serviceUserRoles == null) {
            return Collections.emptySet();
        }
		
        Set<String> result = new HashSet<String>();
        for (ServiceUserRole serviceUserRole : serviceUserRoles) {
            // A role whose service ID is null never matches, because equals is called on the
            // service's own ID.
            if (serviceId.equals(serviceUserRole.getServiceId())) {
                result.add(serviceUserRole.getRoleName());
            }
        }
		
        return result;
    }
	
    /**
     * Get authenticated service user from the token of the service security context.
     * 
     * @return current service user
     * @throws ServiceSecurityException if the token from the security context is null
     */
    protected ServiceUser getServiceUser() throws ServiceSecurityException {
        ServiceUserAuthenticationToken token = serviceSecurityContext.getToken();
		
        // A null token is reported as a security failure rather than as a missing role.
        if (token != null) {
            return token.getServiceUser();
        } 
		
        throw new ServiceSecurityException("Service user authentication token from security context is null.", new Object[0]);
    }
}
