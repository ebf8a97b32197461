/*
 * Wires the path from the UI controller to the start of a process. A
 * MemoryImportInitiationRegistry holds initiation init1, a ScheduledImportTriggerExecutor finds
 * its mocked scheduled policy under the id "catalog", and an ImportRunnerImpl set as the import
 * request listener starts processes through a mocked ProcessManager. Registering init1 through
 * TriggerController lets the executor's immediate first run call the policy on the scheduler
 * thread. The test waits for ProcessManager.start and checks its parameters, then unregisters the
 * trigger and destroys the executor so the hourly schedule and its thread stop.
 */
package pl.edu.sybeto.synat.importer.ui.registry;

import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.Serializable;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.mockito.ArgumentCaptor;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.importer.core.dao.ImportDefinitionDao;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.io.impl.MemoryImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.registry.ImportTriggerStateHolder;
import pl.edu.sybeto.synat.importer.core.registry.impl.ImportDefinitionRegistryImpl;
import pl.edu.sybeto.synat.importer.core.runner.impl.ImportRunnerImpl;
import pl.edu.sybeto.synat.importer.core.trigger.ScheduledImportTriggeringPolicy;
import pl.edu.sybeto.synat.importer.core.trigger.model.ImportRequest;
import pl.edu.sybeto.synat.logic.importer.registry.impl.ImportComponentRegistryImpl;
import pl.edu.sybeto.synat.logic.importer.registry.impl.MemoryImportInitiationRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportInitiationDefinition;
import pl.edu.sybeto.synat.logic.importer.trigger.ImportTriggeringPolicy;
import pl.edu.sybeto.synat.logic.importer.trigger.impl.ScheduledImportTriggerExecutor;

/**
 * A trigger registered from the importer UI calls its scheduled triggering policy, and the import
 * the policy requests is started for the initiation's import definition, marked as triggered.
 */
public class TriggerRegistrationTest {

    @Test
    @SuppressWarnings("unchecked")
    public void registeredTriggerStartsTheImportItRequests() {
        Properties configuration = new Properties();
        configuration.setProperty("initDefinition", "init1");
        ImportInitiationDefinition initiation = new ImportInitiationDefinition();
        initiation.setId("init1");
        // "catalog" is the key under which the executor's component registry holds the mocked
        // policy.
        initiation.setTriggeringPolicyId("catalog");
        initiation.setImportDefinition("def1");
        initiation.setTriggerConfiguration(configuration);
        MemoryImportInitiationRegistry initiations = new MemoryImportInitiationRegistry();
        initiations.saveDefinition(initiation);

        ImportTriggerStateHolder stateHolder = mock(ImportTriggerStateHolder.class);
        ScheduledImportTriggeringPolicy policy = mock(ScheduledImportTriggeringPolicy.class);
        ImportRequest request = new ImportRequest();
        request.setImportDefinitionId("def1");
        request.getProperties().setProperty("limitImportedElements", "5");
        // Mockito matches these arguments by equals, so the executor must pass a configuration
        // equal to this one, "def1" and this same state holder; any other call returns null and no
        // import is fired.
        when(policy.callTrigger(configuration, "def1", stateHolder)).thenReturn(request);

        ImportDefinition definition = new ImportDefinition();
        definition.setId("def1");
        // The runner looks up "catalog" in its own core component registry, which is separate from
        // the executor's registry with the same key.
        definition.setDataSourceId("catalog");
        ImportDefinitionDao dao = mock(ImportDefinitionDao.class);
        when(dao.readImportDefinition("def1")).thenReturn(definition);
        ImportDefinitionRegistryImpl definitions = new ImportDefinitionRegistryImpl();
        definitions.setImportDefinitionDao(dao);
        ImportDataSource source = mock(ImportDataSource.class);
        // The mocked source gives a flow only for buildRetrievalFlowDefinition(null, null); any
        // other arguments return null.
        when(source.buildRetrievalFlowDefinition(null, null)).thenReturn(mock(FlowDefinition.class));
        ProcessManager processManager = mock(ProcessManager.class);
        ImportRunnerImpl runner = new ImportRunnerImpl();
        runner.setProcessManager(processManager);
        runner.setImportSummaryRepository(new MemoryImportSummaryRepository());
        runner.setImportDefinitionRegistry(definitions);
        // Two different ImportComponentRegistryImpl classes are in play: the core one here for the
        // runner, and the logic one below for the executor.
        runner.setImportComponentRegistry(new pl.edu.sybeto.synat.importer.core.registry.impl.ImportComponentRegistryImpl(
                Collections.singletonMap("catalog", source), Collections.emptyMap(), Collections.emptyMap()));

        ScheduledImportTriggerExecutor executor = new ScheduledImportTriggerExecutor();
        executor.setImportInitiationRegistry(initiations);
        executor.setImportComponentRegistry(new ImportComponentRegistryImpl(Collections.emptyMap(), Collections.emptyMap(),
                Collections.<String, ImportTriggeringPolicy> singletonMap("catalog", policy)));
        executor.setImportRequestListener(runner);
        executor.setTriggerStateHolder(stateHolder);
        TriggerController controller = new TriggerController();
        controller.setImportInitiationRegistry(initiations);
        controller.setTriggerExecutor(executor);

        controller.register("init1", new ExtendedModelMap());

        ArgumentCaptor<Map> parameters = ArgumentCaptor.forClass(Map.class);
        // timeout(5000) keeps checking for up to five seconds, because the import starts on the
        // executor's scheduler thread, not inside register.
        verify(processManager, timeout(5000)).start(eq("def1"), parameters.capture());
        Map<String, Serializable> started = parameters.getValue();
        // definitionId and limitImportedElements come from the policy's request, and the two
        // trigger marks are added by the executor, so all four show that the request reached
        // ProcessManager.start.
        assertEquals(started.get("definitionId"), "def1");
        assertEquals(started.get("initiatedByTrigger"), "true");
        assertEquals(started.get("importInitiationId"), "init1");
        assertEquals(started.get("limitImportedElements"), "5");
        // Unregistering cancels the schedule and destroy stops the scheduler thread, so neither
        // outlives the test.
        controller.unregister("init1", new ExtendedModelMap());
        executor.destroy();
    }
}
