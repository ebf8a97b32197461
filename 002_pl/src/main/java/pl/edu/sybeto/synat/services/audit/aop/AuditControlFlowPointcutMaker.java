package pl.edu.sybeto.synat.services.audit.aop;

import java.lang.reflect.Method;

import org.apache.commons.lang.StringUtils;
import org.springframework.aop.Pointcut;
import org.springframework.aop.support.ComposablePointcut;
import org.springframework.aop.support.ControlFlowPointcut;
import org.springframework.aop.support.NameMatchMethodPointcut;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.util.ClassUtils;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.DefaultAuditedEmptyClass;

/**
 * Generator ControlFlowPointcut na podstawie znalezionej metody i klasy.
 * <p>
 * Dla metody i klasy szukają adnotacji @Audited i na jej podstawie sprawdza, czy mamy zdefiniować obiekt pointcut do
 * wstrzyknięcia.
 * <p>
 * W przypadku, gdy flaga w adnotacji jest ustawiona na false, metoda zwraca null.
 * <p>
 * W przypadku braku flagi informacji o klasie i metodzie, obiekt ControlFlowPointcut będzie działać dla wszystkich
 * klas.
 * 
 * 
 */
public class AuditControlFlowPointcutMaker {

    public Pointcut getPointcut(Method method, Class<?> clazz) {
        ComposablePointcut pointcut = null;
        String methodName = method.getName();
        Audited methodAnnotation = AnnotationUtils.findAnnotation(method, Audited.class);
        String className = clazz.getSimpleName();
        Audited classAnnotation = null;
        // search for source class with audited annotation
        Class<?> annotatedClass = AuditUtils.findAnnotatedClass(clazz, Audited.class);
        // The class-level annotation applies only if the annotated type has a public method with
        // this name and these parameter types. That type is found on the class, its interfaces,
        // meta-annotations or superclasses.
        if (annotatedClass != null && ClassUtils.hasMethod(annotatedClass, methodName,
                method.getParameterTypes())) {
            classAnnotation = AnnotationUtils.findAnnotation(clazz, Audited.class);
            className = annotatedClass.getSimpleName();
        }
        if (methodAnnotation != null || classAnnotation != null) {
            AuditAnnotationWrapper aaw = AuditUtils.getAuditAnnotationWrapper(methodName, methodAnnotation,
                    className, classAnnotation);
            // A disabled setting leaves the pointcut null, so the method gets no advisor.
            if (aaw.isEnabled) {
                // Name matching covers every overload with this method name.
                pointcut = new ComposablePointcut(createNameMatchPointcut(methodName));
                if (aaw.clazz != null && !aaw.clazz.equals(DefaultAuditedEmptyClass.class)) {
                    // intersection changes the pointcut in place. The advice then fires only
                    // inside the control flow of aaw.clazz, or of its method aaw.method if one is
                    // given.
                    pointcut.intersection(createControlFlowPointcut(aaw.clazz, aaw.method));
                } else {
                    // A calling method without a calling class is a configuration error, and it
                    // fails while the bean is post-processed.
                    if (!StringUtils.isEmpty(aaw.method)) {
                        throw new RuntimeException("Error in definition of @Audited annotation. "
                                + "Missing class definition. ClassName = " + className + ", "
                                + "methodName = " + methodName);
                    }
                }
            }
        }
        return pointcut;
    }

    /**
     * Metoda tworzy obiekt ControlFlowPointcut.
     * 
     * @param clazz - klasa do audytowania
     * @param methodName - metoda do audytowania
     * @return
     */
    private Pointcut createControlFlowPointcut(Class<?> clazz, String methodName) {
        ControlFlowPointcut controlFlowPointcut = null;
        // With no method name, any method of clazz on the call stack matches.
        if (StringUtils.isEmpty(methodName)) {
            controlFlowPointcut = new ControlFlowPointcut(clazz);
        } else {
            controlFlowPointcut = new ControlFlowPointcut(clazz, methodName);
        }
        return controlFlowPointcut;
    }

    /**
     * @param methodName - definiuje nazwę metody i na tej podstawie point cut
     * @return zwraca obiekt punktu wspierającego wystąpienia nazwy metody
     */
    private Pointcut createNameMatchPointcut(String methodName) {
        NameMatchMethodPointcut nmmp = new NameMatchMethodPointcut();
        nmmp.addMethodName(methodName);
        return nmmp;
    }

}
