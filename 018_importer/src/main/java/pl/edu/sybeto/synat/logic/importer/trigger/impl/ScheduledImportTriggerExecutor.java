package pl.edu.sybeto.synat.logic.importer.trigger.impl;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.DisposableBean;

import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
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
 * trigger's state is kept by the state holder.
 */
public class ScheduledImportTriggerExecutor implements ImportTriggerExecutor<Map<String, Object>>, DisposableBean {

    private static final Logger log = LoggerFactory.getLogger(ScheduledImportTriggerExecutor.class);

    private final Map<String, ScheduledFuture<?>> registered = new ConcurrentHashMap<String, ScheduledFuture<?>>();

    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    private long periodMillis = TimeUnit.HOURS.toMillis(1);

    private ImportInitiationRegistry importInitiationRegistry;

    private ImportComponentRegistry importComponentRegistry;

    private ImportRequestListener importRequestListener;

    private ImportTriggerStateHolder triggerStateHolder;

    @Override
    public void registerTrigger(final String importInitiationId, final String importDefinitionId, final Properties triggerConfiguration) {
        ImportInitiationDefinition initiation = importInitiationRegistry.fetchDefinition(importInitiationId);
        ImportTriggeringPolicy policy = initiation == null ? null : importComponentRegistry.getTrigger(initiation.getTriggeringPolicyId());
        if (!(policy instanceof ScheduledImportTriggeringPolicy)) {
            throw new IllegalArgumentException("No scheduled triggering policy for import initiation " + importInitiationId);
        }
        final ScheduledImportTriggeringPolicy scheduled = (ScheduledImportTriggeringPolicy) policy;
        unregisterTrigger(importInitiationId);
        registered.put(importInitiationId, scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                try {
                    ImportRequest request = scheduled.callTrigger(triggerConfiguration, importDefinitionId, triggerStateHolder);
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

    @Override
    public void unregisterTrigger(String importInitiationId) {
        ScheduledFuture<?> future = registered.remove(importInitiationId);
        if (future != null) {
            future.cancel(false);
        }
    }

    @Override
    public Map<String, Object> fetchTriggerById(String importInitiationId) {
        return registered.containsKey(importInitiationId) ? triggerStateHolder.retrieveTriggerState(importInitiationId) : null;
    }

    @Override
    public void destroy() {
        scheduler.shutdownNow();
    }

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
}
