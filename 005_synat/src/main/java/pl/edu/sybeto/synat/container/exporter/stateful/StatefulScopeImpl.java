/*
 * Spring scope that forwards each call to a delegate scope held per thread, so one scoped bean
 * definition can resolve differently on each thread. A caller sets the delegate with
 * setCurrentScope before using scoped beans and resets it afterwards, since the thread-local value
 * stays on the thread until replaced.
 */
package pl.edu.sybeto.synat.container.exporter.stateful;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

import pl.edu.sybeto.synat.api.services.StatefulScope;

/**
 * Spring Scope that control scope of stateful service.
 */
public class StatefulScopeImpl implements Scope, StatefulScope {

    private final ThreadLocal<Scope> scopeHolder = new ThreadLocal<Scope>();

    private static final Logger logger = LoggerFactory.getLogger(StatefulScopeImpl.class);

    /** {@inheritDoc} */
    @Override
    public void setCurrentScope(Scope currentScope) {
        scopeHolder.set(currentScope);
    }

    /** {@inheritDoc} */
    @Override
    public Scope getCurrectScope() {
        return scopeHolder.get();
    }

    @Override
    public Object get(String name, ObjectFactory<?> objectFactory) {
        // With no delegate on this thread, the factory builds a fresh object on every lookup and
        // nothing is cached.
        Scope currectScope = getCurrectScope();
        if(currectScope == null) {
            logger.warn("Using bean {} without scope in stateful service. Assuming stateless call.", name);
            return objectFactory.getObject();
        } else {
            return currectScope.get(name, objectFactory);
        }
    }

    @Override
    public Object remove(String name) {
        // Unlike get, this and the methods below need a delegate on this thread; without one
        // getCurrectScope returns null and the call throws NullPointerException.
        return getCurrectScope().remove(name);
    }

    @Override
    public void registerDestructionCallback(String name, Runnable callback) {
        getCurrectScope().registerDestructionCallback(name, callback);
    }

    @Override
    public Object resolveContextualObject(String key) {
        return getCurrectScope().resolveContextualObject(key);
    }

    @Override
    public String getConversationId() {
        return getCurrectScope().getConversationId();
    }
}
