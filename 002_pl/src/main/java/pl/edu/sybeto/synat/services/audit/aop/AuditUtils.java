package pl.edu.sybeto.synat.services.audit.aop;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;

import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.audit.Audited;
import pl.edu.sybeto.synat.api.services.audit.DefaultAuditedEmptyClass;
import pl.edu.sybeto.synat.api.services.audit.model.AuditEntry;

/**
 * Klasa pomocnicza do audytowania.
 * 
 * <p>
 * Klasa udostępnia metody pozwalające:
 * <ul>
 * <li>szukanie najbliższej puchowej wartości adnotacji @pl.edu.sybeto.synat.api.service.audit.annotations.Audited</li>
 * <li>szukanie najbliższej klasy zdefiniowanej przez adnotację @pl.edu.sybeto.synat.api.service.audit.annotations.Audited</li>
 * </ul>
 * </p>
 * 
 * 
 */
public class AuditUtils {

    /**
     * Zwraca kontener na atrybuty z anotacji @Audited.
     * 
     * @param methodName - nazwa metody
     * @param methodAnnotation - anotacja dla metody
     * @param className - nazwa klasy
     * @param classAnnotation - anotacja dla klasy
     * @return
     */
    public static AuditAnnotationWrapper getAuditAnnotationWrapper(String methodName, Audited methodAnnotation,
            String className, Audited classAnnotation) {
        // Each attribute comes from the method annotation, else from the class annotation, else
        // from a fallback. A missing annotation counts as all values unset.
        AuditAnnotationWrapper aaw = new AuditAnnotationWrapper();
        AuditEntry.Level class_Level = (classAnnotation != null) ? classAnnotation.level() : null;
        String class_ServiceId = (classAnnotation != null) ? classAnnotation.serviceId() : "";
        String class_EventType = (classAnnotation != null) ? classAnnotation.eventType() : "";
        String class_MethodName = (classAnnotation != null) ? classAnnotation.callingMethod() : "";
        Class<?> class_Clazz = (classAnnotation != null) ? classAnnotation.clazz()
                : DefaultAuditedEmptyClass.class;
        Class<?>[] class_MethodParameterTypes = (classAnnotation != null) ? classAnnotation
                .methodParameterTypes() : new Class<?>[0];
        String[] class_RequestParameterNames = (classAnnotation != null) ? classAnnotation
                .requestParameterNames() : new String[0];
        boolean class_SaveInfoAboutCallingObject = (classAnnotation != null) ? classAnnotation
                .saveInfoAboutCallingObject() : false;
        boolean class_IsEnabled = (classAnnotation != null) ? classAnnotation.isEnabled() : true;

        AuditEntry.Level method_Level = (methodAnnotation != null) ? methodAnnotation.level() : null;
        String method_ServiceId = (methodAnnotation != null) ? methodAnnotation.serviceId() : "";
        String method_EventType = (methodAnnotation != null) ? methodAnnotation.eventType() : "";
        String method_MethodName = (methodAnnotation != null) ? methodAnnotation.callingMethod() : "";
        Class<?> method_Clazz = (methodAnnotation != null) ? methodAnnotation.clazz() : DefaultAuditedEmptyClass.class;
        // The method-side defaults hold one marker entry ({DefaultAuditedEmptyClass} and {""}).
        // The list merge treats that entry as empty, so a class entry still wins at index 0.
        Class<?>[] method_MethodParameterTypes = (methodAnnotation != null) ? methodAnnotation
                .methodParameterTypes() : new Class<?>[] { DefaultAuditedEmptyClass.class };
        String[] method_RequestParameterNames = (methodAnnotation != null) ? methodAnnotation
                .requestParameterNames() : new String[] { "" };
        // null here means there is no method annotation. When one exists, its flags always
        // override the class, even if they only hold the annotation's defaults.
        Boolean method_SaveInfoAboutCallingObject = (methodAnnotation != null) ? methodAnnotation
                .saveInfoAboutCallingObject() : null;
        Boolean method_IsEnabled = (methodAnnotation != null) ? methodAnnotation.isEnabled() : null;

        // The default doubles as the empty value, so a method-level INFO counts as unset and a
        // different class-level level wins.
        aaw.level = getMostNestedNotEmptyValue(method_Level, class_Level, AuditEntry.Level.INFO);
        // serviceId falls back to className and eventType falls back to methodName.
        aaw.serviceId = getMostNestedNotEmptyValue(method_ServiceId, class_ServiceId, className, "");
        aaw.eventType = getMostNestedNotEmptyValue(method_EventType, class_EventType, methodName, "");
        aaw.method = getMostNestedNotEmptyValue(method_MethodName, class_MethodName, "");
        // DefaultAuditedEmptyClass marks "no class", and the pointcut maker then adds no
        // control-flow condition.
        aaw.clazz = getMostNestedNotEmptyValue(method_Clazz, class_Clazz, DefaultAuditedEmptyClass.class);

        // The merge works element by element up to the longer array. Method {Integer} with class
        // {String, Long} gives [Integer, Long]; with no method annotation it gives [String, Long].
        aaw.methodParameterTypes = getMostNestedNotEmptyValues(method_MethodParameterTypes,
                class_MethodParameterTypes, DefaultAuditedEmptyClass.class);

        // With no method annotation and no class-level names, the result is [""] rather than an
        // empty list.
        aaw.requestParameterNames = getMostNestedNotEmptyValues(method_RequestParameterNames,
                class_RequestParameterNames, "");
        aaw.saveInfoAboutCallingObject = (method_SaveInfoAboutCallingObject != null) ? method_SaveInfoAboutCallingObject
                : class_SaveInfoAboutCallingObject;
        aaw.isEnabled = method_IsEnabled != null ? method_IsEnabled : class_IsEnabled;

        return aaw;
    }

    /**
     * Zwraca listę wartości zdefiniowanych jako atrybuty adnotacji na metodzie lub klasie.
     * 
     * 
     * @param v1 - wartości dla metody adnotacji
     * @param v2 - wartości dla klasy adnotacji
     * @param defaultValue - ustawienia domyślne
     * @return tablica wartości
     */
    private static <T> List<T> getMostNestedNotEmptyValues(final T[] v1, final T[] v2, T defaultValue) {
        return getMostNestedNotEmptyValues(v1, v2, defaultValue, defaultValue);
    }

    /**
     * Zwraca z jednej tablicy te elementy, które są zdefiniowane (dla metody lub dla klasy)
     * 
     * @param v1 - wartości dla metody adnotacji
     * @param v2 - wartości dla klasy adnotacji
     * @param defaultValue - ustawienia domyślne
     * @param emptyValue - wartoość pusta, która jest pomijana
     * @return
     */
    private static <T> List<T> getMostNestedNotEmptyValues(final T[] v1, final T[] v2, T defaultValue,
            T emptyValue) {
        List<T> result = new ArrayList<T>();
        // Positions beyond the shorter array use defaultValue on that side. Callers pass the same
        // object as default and empty value, so the other side's entry is taken.
        if (v1.length <= v2.length) {
            for (int i = 0; i < v2.length; i++) {
                if (i < v1.length) {
                    result.add(getMostNestedNotEmptyValue(v1[i], v2[i], defaultValue, emptyValue));
                } else {
                    result.add(getMostNestedNotEmptyValue(defaultValue, v2[i], defaultValue, emptyValue));
                }
            }
        } else {
            for (int i = 0; i < v1.length; i++) {
                if (i < v2.length) {
                    result.add(getMostNestedNotEmptyValue(v1[i], v2[i], defaultValue, emptyValue));
                } else {
                    result.add(getMostNestedNotEmptyValue(v1[i], defaultValue, defaultValue, emptyValue));
                }
            }

        }
        return result;
    }

    /**
     * Pobiera te wartości, które zostały zdefiniowane w metodzie lub klasie
     * 
     * @param v1 - wartosci pobrane z metody
     * @param v2 - wartosci pobrane z klasy
     * @param defaultValue - wartości domyślne, jeśli brak nigdzie
     * @return
     */
    private static <T> T getMostNestedNotEmptyValue(T v1, T v2, T defaultValue) {
        return getMostNestedNotEmptyValue(v1, v2, defaultValue, defaultValue);
    }

    /**
     * @param v1 - wartosci pobrane z metody
     * @param v2 - wartosci pobrane z klasy
     * @param defaultValue - wartości domyślne, jeśli brak nigdzie
     * @param emptyValue - wartość pusta, która jest ignorowana
     * @return
     */
    private static <T> T getMostNestedNotEmptyValue(T v1, T v2, T defaultValue, T emptyValue) {
        T v = v1;
        // Both null and emptyValue count as unset. The result is null only if defaultValue is
        // null.
        if (v == null || v.equals(emptyValue)) {
            v = v2;
        }
        if (v == null || v.equals(emptyValue)) {
            v = defaultValue;
        }
        return v;
    }

    /**
     * Szuka klasy nadrzędnej, która posiada adnotację
     * 
     * @param clazz - podana klasa, w której poszukujemy adnotacji
     * @param annotationType - typ adnotacji
     * @return
     */
    public static <A extends Annotation> Class<?> findAnnotatedClass(Class<?> clazz, Class<A> annotationType) {
        // A null class fails with IllegalArgumentException.
        Assert.notNull(clazz, "Class must not be null");
        // Search order: the class itself, its interfaces depth-first, meta-annotations of its
        // annotations, then the superclass chain. Object is never checked, and null means not
        // found. The result may be an interface or an annotation type.
        A annotation = clazz.getAnnotation(annotationType);
        Class<?> anntotatedClass = clazz;
        if (annotation != null) {
            return anntotatedClass;
        }

        for (Class<?> ifc : clazz.getInterfaces()) {
            anntotatedClass = findAnnotatedClass(ifc, annotationType);
            if (anntotatedClass != null) {
                return anntotatedClass;
            }
        }

        // Annotation types are not searched for meta-annotations, because some annotations, such
        // as @Retention, annotate themselves and the recursion would never end.
        if (!Annotation.class.isAssignableFrom(clazz)) {
            for (Annotation ann : clazz.getAnnotations()) {
                anntotatedClass = findAnnotatedClass(ann.annotationType(), annotationType);
                if (anntotatedClass != null) {
                    return anntotatedClass;
                }
            }
        }
        Class<?> superClass = clazz.getSuperclass();
        // Interfaces have no superclass, so the search ends here for them.
        if (superClass == null || superClass == Object.class) {
            return null;
        }
        return findAnnotatedClass(superClass, annotationType);
    }

}
