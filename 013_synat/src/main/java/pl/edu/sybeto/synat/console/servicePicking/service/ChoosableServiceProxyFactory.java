package pl.edu.sybeto.synat.console.servicePicking.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.console.scripting.utils.ServicesUtils;

/**
 * Dynamic proxy factory for services chosen through {@link ServiceChooser}.
 */
public class ChoosableServiceProxyFactory {
    private ServicesUtils servicesUtils;

    private ServiceChooser serviceChooser;

    public ChoosableServiceProxyFactory(ServicesUtils servicesUtils, ServiceChooser serviceChooser) {
        this.servicesUtils = servicesUtils;
        this.serviceChooser = serviceChooser;
    }

    /**
     * Creates proxy for a "chosenable" service.
     *
     * Proxied service accessor works in tandem with {@link ServiceChooser}.
     *
     * The service chosen at invocation time is the one actually used as proxy delegate.
     *
     * @param businessInterface {@link Service} based interface type that proxied "chosenable" definition is representing
     * @param serviceType service type, only services of such type would be usable to pick
     * @param <T> {@link Service} based interface type
     * @return dynamic proxy instance
     */
    @SuppressWarnings("unchecked")
    public <T extends Service> T createProxy(final Class<T> businessInterface, final String serviceType) throws ServiceException {
        return (T) Proxy.newProxyInstance(
                businessInterface.getClassLoader(),
                new Class[] { businessInterface },
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable, ServiceException {

                        // The service is looked up on every call, so a later choice in the chooser
                        // redirects all subsequent calls, including toString, equals and hashCode,
                        // which Proxy also routes here.
                        Service service = servicesUtils.getService(serviceChooser.getService(serviceType), businessInterface);

                        try {
                            // Unwrapping the reflection wrapper lets callers catch the service's
                            // own exception types rather than InvocationTargetException.
                            return method.invoke(service, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                }
        );
    }

}
