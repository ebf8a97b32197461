/*
 * Unit tests of ImportRunnerImpl.startImport, using a mocked process manager and summary
 * repository and a real component registry that holds one mocked data source under "oai". One test
 * checks that a start defines the source's retrieval flow under the definition id and then starts
 * it with the data source configuration plus the definition id. Two tests check that a start is
 * refused while a stored import of the same definition reports RUNNING, including when that import
 * only turns up on the second page of stored summaries.
 */
package pl.edu.sybeto.synat.importer.core.runner.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyInt;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.SimpleProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.importer.core.datasource.ImportDataSource;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary.ImportPhase;
import pl.edu.sybeto.synat.importer.core.registry.impl.ImportComponentRegistryImpl;
import pl.edu.sybeto.synat.importer.core.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.importer.core.runner.exception.StartingProcessException;

public class ImportRunnerImplStartTest {

    /**
     * setUp rebuilds all of these with fresh mocks before each test, so stubs and verifications
     * never carry over between tests.
     */
    private ImportRunnerImpl runner;
    private ProcessManager processManager;
    private ImportSummaryRepository summaries;
    private ImportDefinition definition;
    private FlowDefinition flow;

    @BeforeMethod
    public void setUp() {
        processManager = mock(ProcessManager.class);
        summaries = mock(ImportSummaryRepository.class);
        ImportDataSource source = mock(ImportDataSource.class);
        flow = mock(FlowDefinition.class);
        // The stub matches only two null arguments; for any other arguments the mock returns null,
        // so the defineFlow check below holds only when the runner asks for the flow with nulls.
        when(source.buildRetrievalFlowDefinition(null, null)).thenReturn(flow);
        Map<String, ImportDataSource> sources = new HashMap<String, ImportDataSource>();
        sources.put("oai", source);
        runner = new ImportRunnerImpl();
        runner.setProcessManager(processManager);
        runner.setImportSummaryRepository(summaries);
        runner.setDataRepository(mock(DataRepository.class));
        // The key "oai" is the data source id the definition names, so the registry resolves the
        // definition to the mocked source.
        runner.setImportComponentRegistry(new ImportComponentRegistryImpl(sources, Collections.emptyMap(), Collections.emptyMap()));
        definition = new ImportDefinition();
        definition.setId("def");
        definition.setDataSourceId("oai");
        definition.getDataSourceConfiguration().setProperty("url", "http://127.0.0.1/oai");
    }

    /**
     * Every page query, whatever its offset and size, returns the given summaries with their count
     * as the total; called with no arguments, the store is empty.
     */
    private void storedImports(ImportSummary... imports) {
        when(summaries.queryImports(anyInt(), anyInt())).thenReturn(new CountableResult<ImportSummary>(Arrays.asList(imports), imports.length));
    }

    @Test
    public void startsRetrievalFlowWithDataSourceConfiguration() {
        storedImports();
        // The process id comes from this stub, so the assertion below shows that startImport
        // returns what start returns.
        when(processManager.start(eq("def"), any(Map.class))).thenReturn("p1");

        assertEquals(runner.startImport(definition), "p1");

        verify(processManager).defineFlow("def", flow);
        // HashMap equality means the start parameters must be exactly the configuration's "url"
        // plus "definitionId", with no other entries.
        Map<String, Serializable> expected = new HashMap<String, Serializable>();
        expected.put("url", "http://127.0.0.1/oai");
        expected.put("definitionId", "def");
        verify(processManager).start("def", expected);
    }

    @Test(expectedExceptions = StartingProcessException.class)
    public void refusesImportWhileAnotherOfTheDefinitionRuns() {
        // One stored summary of the same definition whose process stats report RUNNING is enough
        // to make startImport throw.
        storedImports(ImportSummary.newImportSummary("p0", "def", ImportPhase.RETRIEVAL));
        SimpleProcessStats running = new SimpleProcessStats();
        running.setStatus(StatusType.RUNNING);
        when(processManager.getProcessStats("p0")).thenReturn(running);

        runner.startImport(definition);
    }

    /** The running import is the 1001st stored one, on the second page of 1000. */
    @Test(expectedExceptions = StartingProcessException.class)
    public void refusesImportWhileAnotherOfTheDefinitionRunsOnALaterPage() {
        // A full first page of 1000 summaries with a total of 1001 forces a second query at offset
        // 1000. The f-ids have no stubbed stats, so the mock returns null for them; the test
        // passes only if the runner gets past them to the second page, where p0 reports RUNNING.
        ImportSummary[] finished = new ImportSummary[1000];
        for (int i = 0; i < finished.length; i++) {
            finished[i] = ImportSummary.newImportSummary("f" + i, "def", ImportPhase.RETRIEVAL);
        }
        when(summaries.queryImports(0, 1000)).thenReturn(new CountableResult<ImportSummary>(Arrays.asList(finished), 1001));
        when(summaries.queryImports(1000, 1000)).thenReturn(new CountableResult<ImportSummary>(
                Arrays.asList(ImportSummary.newImportSummary("p0", "def", ImportPhase.RETRIEVAL)), 1001));
        SimpleProcessStats running = new SimpleProcessStats();
        running.setStatus(StatusType.RUNNING);
        when(processManager.getProcessStats("p0")).thenReturn(running);

        runner.startImport(definition);
    }

}
