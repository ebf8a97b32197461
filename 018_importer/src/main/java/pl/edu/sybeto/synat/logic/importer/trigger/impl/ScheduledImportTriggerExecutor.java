/*
 * Keeps at most one running trigger per import initiation id. registerTrigger looks up the
 * initiation's triggering policy and either schedules repeated calls of a scheduled policy on one
 * shared thread, or starts a JMS listener container for a queue policy. The scheduled futures and
 * the listener containers sit in two concurrent maps keyed by initiation id, which
 * unregisterTrigger, fetchTriggerById and destroy consult. Both paths mark the requested import
 * with initiatedByTrigger and importInitiationId before handing it to the import request listener.
 * The registries, listener and state holders arrive through setters and must be set before the
 * first registration.
 */
package pl.edu.sybeto.synat.logic.importer.trigger.impl;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.TextMessage;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;
import org.springframework.jms.listener.DefaultMessageListenerContainer;

import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.trigger.QueueBasedImportTriggeringPolicy;
import pl.edu.sybeto.synat.importer.core.trigger.ScheduledImportTriggeringPolicy;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequestListener;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggerExecutor;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;

/**
 * Calls the scheduled triggering policy of each registered import initiation once a period (the
 * first call at once) and fires the import it requests, marked as initiated by that trigger; the
 * trigger's state is kept by the state holder. A queue triggering policy is called for each message
 * of its queue instead.
 */
public class ScheduledImportTriggerExecutor implements ImportTriggerExecutor<Map<String, Object>>, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ScheduledImportTriggerExecutor.class);

    /**
     * Futures of scheduled triggers by initiation id; cancelling one stops further calls of its
     * policy.
     */
    private final Map<String, ScheduledFuture<?>> registered = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    /**
     * Running listener containers of queue triggers by initiation id; registerTrigger clears the
     * id from both maps first, so after it returns the id sits in only one of them.
     */
    private final Map<String, DefaultMessageListenerContainer> listening = new ConcurrentHashMap<String, DefaultMessageListenerContainer>();

    /**
     * A single thread runs every scheduled trigger, so a slow policy call delays the runs of the
     * others; runs of the same fixed-rate task never overlap.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Default period of one hour, that is 3,600,000 ms.
     */
    private long periodMillis = TimeUnit.HOURS.toMillis(1);

    private ImportInitiationRegistry importInitiationRegistry;

    private ImportComponentRegistry importComponentRegistry;

    private ImportRequestListener importRequestListener;

    private ImportTriggerStateHolder triggerStateHolder;

    /**
     * A second state holder type, used only for queue triggers; fetchTriggerById reads it for ids
     * found in listening.
     */
    private pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder queueTriggerStateHolder;

    @Override
    public void registerTrigger(final String importInitiationId, final String importDefinitionId, final Properties triggerConfiguration) {
        // An unknown initiation id gives a null policy, which fails both instanceof checks and
        // ends in the IllegalArgumentException below.
        ImportInitiationDefinition initiation = importInitiationRegistry.fetchDefinition(importInitiationId);
        ImportTriggeringPolicy policy = initiation == null ? null : importComponentRegistry.getTrigger(initiation.getTriggeringPolicyId());
        if (policy instanceof QueueBasedImportTriggeringPolicy) {
            unregisterTrigger(importInitiationId);
            // The policy is called with the message text, hence the cast to a String payload.
            listenToQueue(importInitiationId, importDefinitionId, triggerConfiguration, (QueueBasedImportTriggeringPolicy<String>) policy);
            return;
        }
        if (!(policy instanceof ScheduledImportTriggeringPolicy)) {
            throw new IllegalArgumentException("No scheduled triggering policy for import initiation " + importInitiationId);
        }
        final ScheduledImportTriggeringPolicy scheduled = (ScheduledImportTriggeringPolicy) policy;
        // The old trigger is removed only after the policy check has passed, so a rejected
        // re-registration leaves it running; removing it first keeps a re-registration from
        // running two triggers for one id.
        unregisterTrigger(importInitiationId);
        // An initial delay of 0 makes the first call immediate; with the default period the policy
        // is then called again every 3,600,000 ms.
        registered.put(importInitiationId, scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The catch is needed because an exception escaping a scheduleAtFixedRate task
                // cancels all of its later runs.
                try {
                    ImportRequest request = scheduled.callTrigger(triggerConfiguration, importDefinitionId, triggerStateHolder);
                    // Nothing is fired when the policy returns null.
                    if (request != null) {
                        request.getProperties().setProperty("initiatedByTrigger", "true");
                        request.getProperties().setProperty("importInitiationId", importInitiationId);
                        importRequestListener.fireImport(request);
                    }
                } catch (RuntimeException e) {
                    log.warn("Trigger of import initiation {} failed: {}", importInitiationId, e.getMessage());
                }
            }
        }, 0, periodMillis, TimeUnit.MILLISECONDS));
    }

    /**
     * Each text message of the queue "queueName" at "brokerUrl" (trigger configuration) is handed to
     * the queue policy, and the import it requests is fired.
     */
    private void listenToQueue(final String importInitiationId, final String importDefinitionId, final Properties triggerConfiguration,
            final QueueBasedImportTriggeringPolicy<String> policy) {
        DefaultMessageListenerContainer listener = new DefaultMessageListenerContainer();
        // Each queue trigger gets its own connection factory, built from the brokerUrl of its
        // trigger configuration.
        listener.setConnectionFactory(new ActiveMQConnectionFactory(triggerConfiguration.getProperty("brokerUrl")));
        listener.setDestinationName(triggerConfiguration.getProperty("queueName"));
        listener.setMessageListener(new MessageListener() {
            @Override
            public void onMessage(Message message) {
                try {
                    // A message that is not a TextMessage reaches the policy as null text.
                    String text = message instanceof TextMessage ? ((TextMessage) message).getText() : null;
                    ImportRequest request = policy.callTrigger(text, triggerConfiguration, queueTriggerStateHolder);
                    if (request != null) {
                        // Unlike the scheduled path, the definition id is set here, because the
                        // queue policy is not given it.
                        request.setImportDefinitionId(importDefinitionId);
                        request.getProperties().setProperty("initiatedByTrigger", "true");
                        request.getProperties().setProperty("importInitiationId", importInitiationId);
                        importRequestListener.fireImport(request);
                    }
                } catch (JMSException e) {
                    log.warn("Trigger of import initiation {} failed: {}", importInitiationId, e.getMessage());
                }
            }
        });
        // afterPropertiesSet initialises the container as Spring would for a bean and must come
        // before start, which begins consuming; the container is stored only once it is running.
        listener.afterPropertiesSet();
        listener.start();
        listening.put(importInitiationId, listener);
    }

    @Override
    public void unregisterTrigger(String importInitiationId) {
        // Both maps are cleared, so the trigger stops whichever kind it was; an unknown id changes
        // nothing.
        DefaultMessageListenerContainer listener = listening.remove(importInitiationId);
        if (listener != null) {
            listener.shutdown();
        }
        ScheduledFuture<?> future = registered.remove(importInitiationId);
        if (future != null) {
            // cancel(false) lets a run already in progress finish and prevents only the later
            // ones.
            future.cancel(false);
        }
    }

    @Override
    public Map<String, Object> fetchTriggerById(String importInitiationId) {
        // An id found in neither map is not registered.
        if (!registered.containsKey(importInitiationId) && !listening.containsKey(importInitiationId)) {
            return null;
        }
        // a queue trigger's state is in the queue holder; a registered trigger that kept none yet has an empty one
        Map<String, ?> state = listening.containsKey(importInitiationId) ? queueTriggerStateHolder.retrieveTriggerState(importInitiationId)
                : triggerStateHolder.retrieveTriggerState(importInitiationId);
        // The map is copied, so callers can change the result without touching the holder's map; a
        // null state becomes an empty map.
        return state == null ? new HashMap<String, Object>() : new HashMap<String, Object>(state);
    }

    @Override
    public void destroy() {
        // The containers are shut down first; shutdownNow then interrupts a running policy call
        // and drops pending runs, while both maps keep their entries.
        for (DefaultMessageListenerContainer listener : listening.values()) {
            listener.shutdown();
        }
        scheduler.shutdownNow();
    }

    /**
     * The period is read only when a scheduled trigger is registered, so a change affects only
     * triggers registered afterwards.
     */
    public void setPeriodMillis(long periodMillis) {
        this.periodMillis = periodMillis;
    }

    public void setImportInitiationRegistry(ImportInitiationRegistry importInitiationRegistry) {
        this.importInitiationRegistry = importInitiationRegistry;
    }

    public void setImportComponentRegistry(ImportComponentRegistry importComponentRegistry) {
        this.importComponentRegistry = importComponentRegistry;
    }

    public void setImportRequestListener(ImportRequestListener importRequestListener) {
        this.importRequestListener = importRequestListener;
    }

    public void setTriggerStateHolder(ImportTriggerStateHolder triggerStateHolder) {
        this.triggerStateHolder = triggerStateHolder;
    }

    public void setQueueTriggerStateHolder(pl.edu.sybeto.synat.api.services.process.stateholder.ImportTriggerStateHolder queueTriggerStateHolder) {
        this.queueTriggerStateHolder = queueTriggerStateHolder;
    }
}
