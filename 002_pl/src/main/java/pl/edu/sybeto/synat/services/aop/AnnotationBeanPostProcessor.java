package pl.edu.sybeto.synat.services.aop;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.springframework.aop.Pointcut;
import org.springframework.aop.framework.Advised;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.stereotype.Controller;
import org.springframework.util.ClassUtils;

/**
 * BeanPostProcessor
 * <p>
 * Na podstawie fabryki AdviceFactory modyfiucje proxowanie klas i metod i definiuje nowe klasy, które wywołują metody
 * oryginalnej sygnatury z dodatkowymi wstrzyknięciami.
 * <p>
 * Metoda postProcessBeforeInitialization jest pusta.
 * <p>
 * Metoda postProcessAfterInitialization modyfikuje proxowanie obiektów przekazywanych jako argument bean.
 * 
 * 
 */
public class AnnotationBeanPostProcessor implements BeanPostProcessor {

    private AdviceFactory adviceFactory;

    public AnnotationBeanPostProcessor(AdviceFactory adviceFactory) {
        this.adviceFactory = adviceFactory;
    }

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
        return getProxyWithAddedAdvisesOrBean(bean);
    }

    /**
     * 
     * @param bean obiekt, do którego dodajemy proxowanie zachodzące po inicjalizacji obiektu. Zauważmy, iż tworzony jest
     *        nowy proxy, który zawiera nową, dodatkową definicję punktu przecięcia.
     * @return zwraca proxowany obiekt, który zawiera dodatkowe wstrzyknięcie realizowane z fabryki
     *         (@link pl.edu.sybeto.synat.services.aop.AnnotationBeanPostProcessor#adviceFactory}
     */
    private Object getProxyWithAddedAdvisesOrBean(Object bean) {
        Object proxyBean = bean;
        // An unfrozen CGLIB proxy gets the advisors added in place, so the bean is not wrapped
        // twice. A frozen proxy cannot take new advisors, so it is wrapped in a new proxy like any
        // other bean.
        if (isCglibProxy(bean) && !isFrozenCglibProxy(bean)) {
            Advised advisedBean = (Advised) bean;
            addAdvisorToAnnotatedMethods(bean.getClass(), advisedBean);
        } else {
            ProxyFactory pf = new ProxyFactory(bean);
            // Non-final controllers are proxied by subclassing, so the proxy is still an instance
            // of the controller class. A final class cannot be subclassed.
            if (!Modifier.isFinal(bean.getClass().getModifiers()) && bean.getClass().isAnnotationPresent(Controller.class)) {
                pf.setProxyTargetClass(true);
            }

            // The original bean is returned when no method got an advisor, so beans without
            // audited methods stay unwrapped.
            proxyBean = addAdvisorToAnnotatedMethods(bean.getClass(), pf) ? pf.getProxy() : bean;
        }

        return proxyBean;
    }

    boolean isCglibProxy(Object bean) {
        return ClassUtils.isCglibProxy(bean);
    }

    /**
     * Returns false for any bean that is not a CGLIB proxy.
     */
    boolean isFrozenCglibProxy(Object bean) {
        boolean result = ClassUtils.isCglibProxy(bean);
        if (result) {
            Advised advisedBean = (Advised) bean;
            result = advisedBean.isFrozen();
        }
        return result;
    }

    /**
     * 
     * @param clazz - klasa, do którego chcemy dodać proxowanie
     * @param pf - modyfikowany proxy
     * @return true - gdy proxy został zmodyfikowany, false - gdy proxy nie został zmodyfikowany.
     */
    private boolean addAdvisorToAnnotatedMethods(Class<?> clazz, Advised pf) {
        boolean isAdviserAdded = false;
        for (Method m : getAllPublicMethods(clazz)) {
            // Each matching method gets its own advisor with a fresh advice from the factory.
            DefaultPointcutAdvisor advisor = createAdvisor(clazz, m);
            if (advisor != null) {
                pf.addAdvisor(advisor);
                isAdviserAdded = true;
            }
        }
        return isAdviserAdded;
    }

    /**
     * Zwraca wszystkie publiczne metody klasy
     * 
     * @param clazz
     * @return
     */
    private List<Method> getAllPublicMethods(Class<?> clazz) {
        // Only methods declared by the class itself are scanned, so public methods it only
        // inherits get no advisor. For an existing CGLIB proxy this is the generated proxy class.
        Method[] classMethods = clazz.getDeclaredMethods();
        List<Method> publicMethods = new ArrayList<Method>();
        for (Method m : classMethods) {
            if (Modifier.isPublic(m.getModifiers())) {
                publicMethods.add(m);
            }
        }
        return publicMethods;
    }

    /**
     * @param beanClass - klasa, do której dodawany jet advisor
     * @param m - metoda
     * @return
     */
    private DefaultPointcutAdvisor createAdvisor(Class<?> beanClass, Method m) {
        DefaultPointcutAdvisor advisor = null;
        // A null pointcut means the method is not audited.
        Pointcut pointcut = adviceFactory.getPointcut(beanClass, m);
        if (pointcut != null) {
            advisor = new DefaultPointcutAdvisor();
            advisor.setPointcut(pointcut);
            advisor.setAdvice(adviceFactory.getAdvice());
        }
        return advisor;
    }

}
