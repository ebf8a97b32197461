package pl.edu.sybeto.synat.services.aop;

import java.lang.reflect.Method;

import org.aopalliance.aop.Advice;
import org.springframework.aop.Pointcut;

/**
 * Interfejs dla fabryk wstrzyknięć
 * 
 * 
 */
public interface AdviceFactory {

    /**
     * Zwraca wstrzyknięcie
     * 
     * @return wstrzyknięcie
     */
    Advice getAdvice();

    /**
     * Zwraca punktcięcie związane z dana metodą i definicją klasy
     * 
     * @param clazz - klasa beana, do którego zostanie dodane wstrząsnięcie
     * @param m - metoda
     * @return - zwraca null, gdy nie znajdzie adnotacji dla zadanej metody. Jeśli adnotacja dla metody istnieje, znajuje
     *         się punkt wstrzyknięcie
     */
    Pointcut getPointcut(Class<?> clazz, Method m);
}
