/*
 * Spring bean scope that keeps scoped beans in a map owned by one scope instance. Each bean is
 * created through its object factory on first lookup and reused afterwards. Every instance takes
 * the next number from a static atomic counter as its conversation id, so each instance gets a
 * distinct id. Destruction callbacks are only logged and are never run.
 */
package pl.edu.sybeto.synat.services.registry.proxy.statefull;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.config.Scope;

/**
 * Local conversational {@link Scope} implementation. The context is not saves between server requests, except for
 * Singleton invocation.
 *
 */
public class LocalScope implements Scope {

   private static final Logger       logger         = LoggerFactory.getLogger(LocalScope.class);

   private static final AtomicInteger lastIdHolder  = new AtomicInteger(0);

   /**
    * A plain HashMap with no locking, so get and remove do no synchronization of their own.
    */
   private final Map<String, Object> state          = new HashMap<String, Object>();
   private final String              conversationId = "" + lastIdHolder.getAndIncrement();

   public LocalScope() {
      logger.debug("local conversation was started {}", conversationId);
   }
   
   @Override
   public Object get(String name, ObjectFactory objectFactory) {
      Object object = state.get(name);
      // A factory that returns null is asked again on every lookup, because a stored null cannot
      // be told apart from a missing entry.
      if (null == object) {
         object = objectFactory.getObject();
         state.put(name, object);
      }
      return object;
   }

   @Override
   public Object remove(String name) {
      return state.remove(name);
   }

   @Override
   public void registerDestructionCallback(String name, Runnable callback) {
      logger.warn("LocalScope does not support descruction callbacks.");
   }

   @Override
   public Object resolveContextualObject(String key) {
      // No contextual objects are exposed to expression resolution.
      return null;
   }

   @Override
   public String getConversationId() {
      return conversationId;
   }

}
