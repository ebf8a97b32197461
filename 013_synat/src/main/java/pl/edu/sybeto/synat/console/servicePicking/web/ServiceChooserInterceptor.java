package pl.edu.sybeto.synat.console.servicePicking.web;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

import pl.edu.sybeto.synat.console.servicePicking.service.ServiceChooser;

/**
 * Interceptor for requests metainformation {@link ServiceDependency} and redirection to picking service site.
 */
public class ServiceChooserInterceptor extends HandlerInterceptorAdapter {
	protected Logger log = LoggerFactory.getLogger(getClass());

    private ServiceChooser serviceChooser;

    /**
     * Redirects to the service picking page when any service type required by the
     * {@link ServiceDependency} marked handler has no service chosen yet.
     *
     * @param request request
     * @param response response
     * @param handler handler
     * @return false when redirected, true otherwise
     * @throws IOException on redirect failure
     */
	public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws IOException {
        // For annotated controller methods, the annotation is read from the controller bean, not
        // from the HandlerMethod wrapper.
        if (handler instanceof HandlerMethod) {
            handler = ((HandlerMethod) handler).getBean();
        }

        // getTargetClass looks through Spring AOP proxies, whose own class does not carry the
        // annotation.
        if (AopUtils.getTargetClass(handler).isAnnotationPresent(ServiceDependency.class)) {
            ServiceDependency serviceDependency = AopUtils.getTargetClass(handler).getAnnotation(ServiceDependency.class);

            String [] requiredServicesTypes = serviceDependency.types();

            List <String> notChosenServices = new LinkedList<String>();
            for (String serviceType : requiredServicesTypes) {
                if (!serviceChooser.isServiceChosenForType(serviceType)) {
                    notChosenServices.add(serviceType);
                }
            }

            if (notChosenServices.size() > 0)  {
                StringBuffer queryString = new StringBuffer();

                // The context path is stripped because the picker's "redirect:" view adds it back.
                // For example, context "/console", URI "/console/store/x" and query "a=1" give
                // "/store/x?a=1", encoded "%2Fstore%2Fx%3Fa%3D1".
                StringBuffer redirectTo = new StringBuffer(request.getRequestURI().substring(request.getContextPath().length()));
                if (StringUtils.isNotBlank(request.getQueryString())) {
                    redirectTo.append('?').append(request.getQueryString());
                }

                queryString.append("?redirectTo=").append(URLEncoder.encode(redirectTo.toString(), "UTF-8"));

                for (String notChosenService : notChosenServices) {
                    queryString.append("&serviceType="+notChosenService);
                }

                response.sendRedirect(request.getContextPath() + "/servicepick" + queryString);

                // Returning false stops the chain, so the handler does not run until every type is
                // chosen.
                return false;
            }
        }

        return true;
    }

    /**
     * Interceptor's logic at post-handling stage.
     *
     * {@link ServiceDependency} marked controller's gets used services added to {@link org.springframework.web.servlet.ModelAndView} parameters.
     *
     * @param request request
     * @param response response
     * @param handler handler
     * @param modelAndView MaV
     */
    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) {
        if (handler instanceof HandlerMethod) {
            handler = ((HandlerMethod) handler).getBean();
        }

        // Values for types with no choice are null, which HashMap accepts.
        if (AopUtils.getTargetClass(handler).isAnnotationPresent(ServiceDependency.class)) {
            ServiceDependency serviceDependency = AopUtils.getTargetClass(handler).getAnnotation(ServiceDependency.class);

            Map<String, String> usedServices = new HashMap<String, String>();
            for (String serviceType : serviceDependency.types()) {
                usedServices.put(serviceType, serviceChooser.getService(serviceType));
            }

            // modelAndView is null when the handler wrote the response itself, for example void
            // handlers taking HttpServletResponse. In that case nothing is exposed.
            if (modelAndView != null) {
                modelAndView.addObject("usedServices", usedServices);
            }
        }
    }

    public void setServiceChooser(ServiceChooser serviceChooser) {
        this.serviceChooser = serviceChooser;
    }
}
