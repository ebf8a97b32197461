package pl.edu.sybeto.synat.services.audit.aop;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.MethodBeforeAdvice;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.PortalAuditService;

/**
 * Wstrzyknięcie przed wykonaniem metody.
 * 
 * <p>
 * Wstrzyknięcie analizuje adnotacje klasy i metody, która jest wywoływana w celu audytowania:
 * <ol>
 * <li>serviceId,</li>
 * <li>typ zdarzenia,</li>
 * <li>listę argumentów, które są przekazywane do adnotacji,</li>
 * <li>flagę, czy audytować utworzonego obiektu.</li>
 * </ol>
 * Parametry te są przesyłane do serwisu audytującego.
 * </p>
 * 
 * 
 */
public class AuditMethodBeforeAdvice implements MethodBeforeAdvice {

    private Logger log = LoggerFactory.getLogger(AuditMethodBeforeAdvice.class);

    private PortalAuditService portalAuditService;

    public AuditMethodBeforeAdvice(PortalAuditService portalAuditService) {
        this.portalAuditService = portalAuditService;
    }

    /**
     * Wstrzyknięcie, które przesyła komunikat audytu
     * 
     * @param method
     * @param args - argumenty wywołanej metody
     * @param object
     */
    @Override
    public void before(Method method, Object[] args, Object object) throws Throwable {
        Class<?> clazz = object.getClass();
        String methodName = method.getName();
        // The method is looked up again on the target's runtime class, so @Audited on the
        // implementing method is found even when an interface method is invoked. getMethod finds
        // only public methods and throws otherwise.
        Audited methodAnnotation = AnnotationUtils.findAnnotation(object.getClass().getMethod(
                method.getName(), method.getParameterTypes()), Audited.class);
        Audited classAnnotation = null;
        String className = clazz.getSimpleName();
        // search for source class with audited annotation
        Class<?> annotatedClass = AuditUtils.findAnnotatedClass(clazz, Audited.class);
        // Same class-annotation rule as in AuditControlFlowPointcutMaker.
        if (annotatedClass != null && ClassUtils.hasMethod(annotatedClass, methodName,
                method.getParameterTypes())) {
            classAnnotation = AnnotationUtils.findAnnotation(clazz, Audited.class);
            className = annotatedClass.getSimpleName();
        }
        // With no annotation found, only an error is logged and the call proceeds unaudited.
        if (methodAnnotation == null && classAnnotation == null) {
            String errorMessage = "Not found any annotation on method: " + method.getName()
                    + ", or class: " + className;
            log.error(errorMessage);
        } else {
            AuditAnnotationWrapper aaw = AuditUtils.getAuditAnnotationWrapper(methodName,
                    methodAnnotation, className, classAnnotation);
            List<String> auditedArgs = getAuditedArgs(args, aaw.methodParameterTypes);
            if (aaw.saveInfoAboutCallingObject) {
                // The target's toString is appended after the filtered arguments.
                auditedArgs.add(object.toString());
            }
            portalAuditService.audit(aaw.level, aaw.serviceId, aaw.eventType,
                    auditedArgs.toArray(new String[auditedArgs.size()]),
                    aaw.requestParameterNames.toArray(new String[aaw.requestParameterNames.size()]));
        }
    }

    /**
     * Analizuje parametry metody i zwraca liścia parametrów, które mają być wystawione w audycie
     * 
     * @param args
     * @param methodParameterTypes
     * @return
     */
    private List<String> getAuditedArgs(Object[] args, List<Class<?>> methodParameterTypes) {
        List<String> auditedArgs = new ArrayList<String>();
        // An argument is added once for every listed type it is an instance of, and null arguments
        // never match. Types [String, Object] with args ["x", 5] give ["x", "x", "5"].
        for (Object o : args) {

            for (Class<?> clazz : methodParameterTypes) {
                if (clazz.isInstance(o)) {
                    auditedArgs.add(o.toString());
                }
            }
        }
        return auditedArgs;
    }

}
