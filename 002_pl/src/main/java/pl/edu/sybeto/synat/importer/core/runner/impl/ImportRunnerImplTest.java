/*
 * Tests ImportRunnerImpl against Mockito mocks: how it starts retrieval and conversion processes,
 * lists conversion processes per definition, and builds an ImportStatus. beforeTest builds two
 * real ImportDefinition objects, and those fields are shared by every test. beforeMethod recreates
 * the mocks and the runner before each test, stubs both registries, and makes processManager.start
 * return one fixed id. Each test then stubs summaryRepo, usually through defineRunningProcesses,
 * to set which earlier processes exist for a definition and phase. It calls the runner and checks
 * either the parameter map captured from processManager.start, the returned value, or the expected
 * exception.
 */
package pl.edu.sybeto.synat.importer.core.runner.impl;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.anyString;
import static org.mockito.Matchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.hamcrest.BaseMatcher;
import org.hamcrest.Description;
import org.hamcrest.SelfDescribing;
import org.hamcrest.internal.SelfDescribingValue;
import org.mockito.ArgumentCaptor;
import org.mockito.Captor;
import org.mockito.InjectMocks;
import org.mockito.Mock;
import org.mockito.MockitoAnnotations;
import org.testng.Assert;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.BeforeTest;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessInstanceQuery;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessListResult;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessResult;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.SimpleProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.importer.core.io.DataRepository;
import pl.edu.sybeto.synat.importer.core.io.ImportSummaryRepository;
import pl.edu.sybeto.synat.importer.core.model.ImportState;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary;
import pl.edu.sybeto.synat.importer.core.model.ImportSummary.ImportPhase;
import pl.edu.sybeto.synat.logic.importer.converter.ImportDataConverter;
import pl.edu.sybeto.synat.logic.importer.datasource.ImportDataSource;
import pl.edu.sybeto.synat.logic.importer.registry.ImportComponentRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.ImportDefinitionRegistry;
import pl.edu.sybeto.synat.logic.importer.registry.model.ImportDefinition;
import pl.edu.sybeto.synat.logic.importer.runner.ImportStatus;
import pl.edu.sybeto.synat.logic.importer.runner.exceptions.StartingProcessException;

/**
 * Mockup test of ImportRunnerImpl
 */
public class ImportRunnerImplTest{

	private static final String DATA_CONVERTER_ID = "dataConverterId";
	private static final String USER_DATA_DEF_1 = "usedDataDefinition1";
	private static final String USER_DATA_DEF_2 = "usedDataDefinition2";
	private static final String PROCESS_ID_1 = "importId1";
	private static final String CONVERTER_PROCESS_ID_1 = "cId1";
	private static final String CONVERTER_PROCESS_ID_2 = "cId2";
	private static final String CONVERTER_PROCESS_ID_3 = "cId3";
	/**
	 * Value the stubbed processManager.start returns for every call, whatever its arguments; set
	 * in beforeMethod.
	 */
	private static final String RUNNING_PROCESS_ID = "runningId";
	private static final String DATASOURCE_ID = "datasourceId";


	/**
	 * Built in beforeTest and reused across tests. Definition 1 has only a data source id.
	 * Definition 2 adds a converter id, one data source property and one converter property.
	 */
	private ImportDefinition importDefinition1;
	private ImportDefinition importDefinition2;
	
	/**
	 * Real object under test. initMocks creates it and injects the mocks below into its fields,
	 * afresh before each test method.
	 */
	@InjectMocks
	private ImportRunnerImpl runner;

	@Mock
	private ImportSummaryRepository summaryRepo;
	
	@Mock
	private ImportComponentRegistry importComponentRegistry;
	
	@Mock
	ImportDefinitionRegistry importDefinitionRegistry;
	
	@Mock
	private ProcessManager processManager;
	
	@Mock
	private DataRepository dataRepository;
	
	/**
	 * Captures the parameter map handed to processManager.start, so a test can check its size and
	 * entries after the call.
	 */
	@Captor
	private ArgumentCaptor<Map<String, String>> params;
	@BeforeTest
	public void beforeTest() {
	   //Prepare import definitions
		importDefinition1 = new ImportDefinition();
		importDefinition1.setId(USER_DATA_DEF_1);
		importDefinition1.setDataSourceId(DATASOURCE_ID);
		importDefinition2 = new ImportDefinition();
		importDefinition2.setId(USER_DATA_DEF_2);
		importDefinition2.setDataSourceId(DATASOURCE_ID);
		// Only definition 2 resolves to a converter in beforeMethod. Its single source property
		// and single converter property are the entries the start tests expect in the captured
		// maps.
		importDefinition2.setDataConverterId(DATA_CONVERTER_ID);
		importDefinition2.addDataSourceProperty("propKey", "propValue");
		importDefinition2.addDataConverterProperty("convPropKey", "convPropValue");
			
	}

	@BeforeMethod
	public void beforeMethod() {
		// Recreates every mock, the captor and the runner, so stubbings made by one test never
		// carry into the next.
		MockitoAnnotations.initMocks(this);

		//prepare definitionRegistry
		when(importDefinitionRegistry.fetchAll()).thenReturn(Lists.newArrayList(importDefinition1, importDefinition2));
		
		//prepare importComponent registry
		ImportDataSource importDataSource = mock(ImportDataSource.class);
		// The stub matches only two null arguments; any other arguments get the mock's default
		// null return.
		when(importDataSource.buildRetrievalFlowDefinition(null, null)).thenReturn(mock(FlowDefinition.class));
		when(importComponentRegistry.getDataSource(DATASOURCE_ID)).thenReturn(importDataSource);
		
		ImportDataConverter importDataConverter = mock(ImportDataConverter.class);
		when(importDataConverter.buildConversionFlowDefinition()).thenReturn(mock(FlowDefinition.class));
		
		// Only DATA_CONVERTER_ID yields a converter; any other id returns null from the mock.
		when(importComponentRegistry.getConverter(DATA_CONVERTER_ID)).thenReturn(importDataConverter);
		
		//prepare processManager
		when(processManager.start(anyString(), any(Map.class))).thenReturn(RUNNING_PROCESS_ID);	
	
	}

	// -----------------------------  HELPER METHODS -------------------------
	
	/**
	 * Set processes to be returned by summaryRepo.queryProcesses(definitionId, phase)
	 * 
	 * @param definitionId
	 * @param phase
	 * @param summaries
	 */
	protected void defineRunningProcesses(String definitionId, ImportPhase phase, ImportSummary... summaries) {
		// Two separate list copies are queued. The first call returns one copy and every later
		// call returns the second, since Mockito repeats the last stubbed value. A list the runner
		// changes on the first call therefore does not alter what a later query sees.
		when(summaryRepo.queryProcesses(definitionId, phase)).thenReturn(Lists.newArrayList(summaries), 
				Lists.newArrayList(summaries));
		for (ImportSummary summary : summaries) {
			// Only INCOMPLETE summaries get stats reporting RUNNING. For a summary in any other
			// state getProcessStats is left unstubbed and returns null.
			if (summary.getState() == ImportState.INCOMPLETE) {
				when(processManager.getProcessStats((summary.getId()))).thenReturn(createProcessStats(summary.getId(), StatusType.RUNNING));
			}
		}
	}
	
	// -------------------      startImport   ------------------------------
	
	@Test
	public void shouldStartImportWhenAllConditionFullfilled(){
		//when
		ImportSummary finishedProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		// The only retrieval summary is FINISHED, so no RUNNING stats are stubbed for it and
		// startImport is expected to go ahead.
		finishedProcessSummary.setState(ImportState.FINISHED);
		defineRunningProcesses(importDefinition2.getId(), ImportPhase.RETRIEVAL, finishedProcessSummary);
		
		//do
		runner.startImport(importDefinition2);
		
		//verify
		verify(processManager).start(anyString(), params.capture());
		// Two entries: the one data source property set in beforeTest plus definitionId. If the
		// runner adds another key, this count fails.
		Assert.assertEquals(params.getValue().size(),2);
		Assert.assertEquals(params.getValue().get("propKey"),"propValue");
		Assert.assertEquals(params.getValue().get("definitionId"), USER_DATA_DEF_2);
		
		
	}
	
	@Test(expectedExceptions=StartingProcessException.class)
	public void shouldFailStartImportWhenAnotherRetrievalProcessRunning(){
		//when
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_1, ImportPhase.RETRIEVAL);
		// The summary keeps whatever state newImportSummary gives it, and startImport must refuse
		// with StartingProcessException.
		defineRunningProcesses(importDefinition1.getId(), ImportPhase.RETRIEVAL, runningProcessSummary);
		
		//do
		runner.startImport(importDefinition1);
	}
	
	@Test(expectedExceptions=StartingProcessException.class)
	public void shouldFailStartImportWhenAnotherConversionProcessRunning(){
		//when
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_1, ImportPhase.CONVERSION);
		// The stub answers the RETRIEVAL-phase query with a summary whose own phase is CONVERSION;
		// startImport must still refuse.
		defineRunningProcesses(importDefinition1.getId(), ImportPhase.RETRIEVAL, runningProcessSummary);
		
		//do
		runner.startImport(importDefinition1);
	}

	// ------------------ startConversion -----------------------------------
	@Test
	public void shouldStartConversionWhenAllConditionsFullfilled(){
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		runningProcessSummary.setState(ImportState.FINISHED);
		defineRunningProcesses(importDefinition2.getId(), ImportPhase.RETRIEVAL, runningProcessSummary);
		// Also makes findProcesses list PROCESS_ID_1 for any query, which matches the import id
		// passed to startConversion below.
		mockProcessResult();
		
		//do
		runner.startConversion(importDefinition2, PROCESS_ID_1);
		
		//verify
		verify(processManager).start(anyString(), params.capture());
		// Three entries: importId taken from the call argument, the one converter property, and
		// definitionId. The data source property is not expected in a conversion start.
		Assert.assertEquals(params.getValue().size(),3);
		Assert.assertEquals(params.getValue().get("importId"),PROCESS_ID_1);
		Assert.assertEquals(params.getValue().get("convPropKey"),"convPropValue");
		Assert.assertEquals(params.getValue().get("definitionId"), USER_DATA_DEF_2);
	}
	
	@Test
	public void shouldStartConversionRemainingWhenAllConidtionsFullfilled(){
		//mock  
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		// Same FINISHED retrieval setup as the previous test, so the conversion may start.
		runningProcessSummary.setState(ImportState.FINISHED);
		defineRunningProcesses(importDefinition2.getId(), ImportPhase.RETRIEVAL, runningProcessSummary);
		mockProcessResult();
		
		//do
		runner.startConversion(importDefinition2, PROCESS_ID_1);
		
		//verify
		verify(processManager).start(anyString(), params.capture());
		// Same three-entry map as above: importId, convPropKey and definitionId.
		Assert.assertEquals(params.getValue().size(),3);
		Assert.assertEquals(params.getValue().get("importId"),PROCESS_ID_1);
		Assert.assertEquals(params.getValue().get("convPropKey"),"convPropValue");
		Assert.assertEquals(params.getValue().get("definitionId"), USER_DATA_DEF_2);
	}
	
	/**
	 * Stubs findProcesses for any query, offset and count to return one result holding
	 * PROCESS_ID_1. Call it only after beforeMethod, which recreates processManager.
	 */
	private void mockProcessResult() {
		ProcessListResult result = new ProcessListResult();
		List<ProcessResult> processList = new ArrayList<>();
		ProcessResult processResult = new ProcessResult();
		processResult.setProcessId(PROCESS_ID_1);
		processList.add(processResult);
		result.setProcessList(processList);
		// any(int.class) matches every int argument, so paging values passed by the runner do not
		// affect the stub.
		when(processManager.findProcesses(any(ProcessInstanceQuery.class), any(int.class), any(int.class))).thenReturn(result);
	}
	
	
	@Test(expectedExceptions=StartingProcessException.class)
	public void shouldFailStartConversionWhenAnotherRetrievalProcessRunning(){
		//mock existing
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		// The summary is not marked FINISHED and the import id is null; startConversion is
		// expected to throw StartingProcessException.
		defineRunningProcesses(importDefinition2.getId(), ImportPhase.RETRIEVAL, runningProcessSummary);
		
		//do
		runner.startConversion(importDefinition2, null);
		
		//verify - exception thrown
	}
	
	@Test(expectedExceptions=StartingProcessException.class)
	public void shouldFailStartConversionWhenNoRetrievalProcessFinished(){
		//mock
		defineRunningProcesses(importDefinition2.getId(), ImportPhase.RETRIEVAL);
		
		//do
		runner.startConversion(importDefinition2, null);

		//verify - exception thrown
	}
	
	@Test(expectedExceptions=StartingProcessException.class)
	public void shouldFailStartConversionWhenAnotherConversionProcessRunning(){
		//mock existing
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_1, ImportPhase.CONVERSION);
		// Same setup as the conversion-phase startImport test above, with the definition id passed
		// directly as the constant.
		defineRunningProcesses(USER_DATA_DEF_1, ImportPhase.RETRIEVAL, runningProcessSummary);
		
		//do
		runner.startImport(importDefinition1);

		//nothing to verify
	}

	
	// --------------  listConversionProcesses -----------
	
	@Test
	protected void shouldProperlyReturnListOfConversionProcesses(){
		
		//mock existing
		ImportDefinition importDefinition1 = mock(ImportDefinition.class);
		// Local mocks shadow the definition fields. Both use the same converter and data source
		// ids, which beforeMethod has stubbed to resolve.
		when(importDefinition1.getId()).thenReturn(USER_DATA_DEF_1);
		when(importDefinition1.getDataConverterId()).thenReturn(DATA_CONVERTER_ID);
		when(importDefinition1.getDataSourceId()).thenReturn(DATASOURCE_ID);
		
		ImportDefinition importDefinition2 = mock(ImportDefinition.class);
		when(importDefinition2.getId()).thenReturn(USER_DATA_DEF_2);
		when(importDefinition2.getDataConverterId()).thenReturn(DATA_CONVERTER_ID);
		when(importDefinition2.getDataSourceId()).thenReturn(DATASOURCE_ID);
		
		// Replaces the fetchAll stubbing from beforeMethod; the later stubbing wins, so only these
		// two mocks are listed.
		when(importDefinitionRegistry.fetchAll()).thenReturn(Lists.newArrayList(importDefinition1, importDefinition2));
		
		//mock processManager
		ProcessListResult result = new ProcessListResult();
		List<ProcessResult> processList = new ArrayList<>();
		ProcessResult processResult = new ProcessResult();
		processResult.setProcessId(CONVERTER_PROCESS_ID_1);
		processList.add(processResult);
		processResult = new ProcessResult();
		processResult.setProcessId(CONVERTER_PROCESS_ID_2);
		processList.add(processResult);
		result.setProcessList(processList);
		
		// QueryMatcher selects the query whose params contain the given id, so each definition
		// gets its own answer: two processes for definition 1 and one for definition 2.
		when(processManager.findProcesses(argThat(new QueryMatcher(USER_DATA_DEF_1)), any(int.class), any(int.class))).thenReturn(result);
		
		// Fresh objects are built instead of clearing the old ones, because the first stub still
		// returns the earlier result and list.
		result = new ProcessListResult();
		processList = new ArrayList<>();
		processResult = new ProcessResult();
		processResult.setProcessId(CONVERTER_PROCESS_ID_3);
		processList.add(processResult);
		result.setProcessList(processList);
		
		when(processManager.findProcesses(argThat(new QueryMatcher(USER_DATA_DEF_2)), any(int.class), any(int.class))).thenReturn(result);
	
		//do
		Map<String, List<String>> conversionProcesses = runner.listConversionProcesses();
		
		//verify
		Assert.assertNotNull(conversionProcesses.get(USER_DATA_DEF_1));
		// Order must follow the stubbed list, cId1 then cId2, and count 2 proves nothing from
		// definition 2 leaked in.
		Assert.assertEquals(conversionProcesses.get(USER_DATA_DEF_1).size(), 2);
		Assert.assertEquals(conversionProcesses.get(USER_DATA_DEF_1).get(0), CONVERTER_PROCESS_ID_1);
		Assert.assertEquals(conversionProcesses.get(USER_DATA_DEF_1).get(1), CONVERTER_PROCESS_ID_2);
		
		Assert.assertNotNull(conversionProcesses.get(USER_DATA_DEF_2));
		Assert.assertEquals(conversionProcesses.get(USER_DATA_DEF_2).size(), 1);
		// Definition 2 maps only to cId3, which came from the second stubbed result.
		Assert.assertEquals(conversionProcesses.get(USER_DATA_DEF_2).get(0), CONVERTER_PROCESS_ID_3);
		
	}
		
	// ------------------- getStatus -----------------------
	
	@Test
	public void shouldProperlyRunImportStatus(){
		ImportSummary runningProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		
		// Every stats field is set, so each ImportStatus getter can be checked against its source
		// value.
		SimpleProcessStats runningProcessStats = new SimpleProcessStats();
		runningProcessStats.setStartTime(new Date().getTime());
		runningProcessStats.setErrorsCount(10);
		runningProcessStats.setExpectedNumOfElements(1024);
		runningProcessStats.setExceptions(new String[]{"E1","E2"});
		runningProcessStats.setFlowId("FLOW_ID");
		// A mock map has no stubbed equals, so the check further down passes only if the status
		// carries this same map object.
		runningProcessStats.setParameters(mock(Map.class));
		runningProcessStats.setProcessedElements(15);
		runningProcessStats.setProcessId(PROCESS_ID_1);
		runningProcessStats.setStatus(StatusType.RUNNING);
		
		// The summary is returned for PROCESS_ID_1; the live stats below supply the remaining
		// values.
		when(summaryRepo.fetchImportSymmary(PROCESS_ID_1)).thenReturn(runningProcessSummary);
		when(processManager.getProcessStats(PROCESS_ID_1)).thenReturn(runningProcessStats);
		
		ImportStatus status = runner.getStatus(runningProcessSummary.getId());
		
		Assert.assertEquals(status.getStartTime(), runningProcessStats.getStartTime());
		// Running stats set no end time, so the status end time stays null.
		Assert.assertNull(status.getEndTime());
		Assert.assertEquals(status.getErrorsCount(), runningProcessStats.getErrorsCount());
		Assert.assertEquals(status.getExpectedNumOfElements(), runningProcessStats.getExpectedNumOfElements());
		Assert.assertEquals(status.getExceptions(), runningProcessStats.getExceptions());
		
		Assert.assertEquals(status.getFlowId(), runningProcessStats.getFlowId());
		Assert.assertEquals(status.getParameters(), runningProcessStats.getParameters());
		Assert.assertEquals(status.getProcessedElements(), runningProcessStats.getProcessedElements());
		Assert.assertEquals(status.getProcessId(), runningProcessStats.getProcessId());
		Assert.assertEquals(status.getStatus(), runningProcessStats.getStatus());
	}
	
	@Test
	public void shouldProperlyRunImportStatusOfFinishedProcess(){
		ImportSummary finishedProcessSummary = ImportSummary.newImportSummary(PROCESS_ID_1, USER_DATA_DEF_2, ImportPhase.RETRIEVAL);
		finishedProcessSummary.setEndTimestamp(new Date());
		finishedProcessSummary.setState(ImportState.FINISHED);
		
		when(summaryRepo.fetchImportSymmary(PROCESS_ID_1)).thenReturn(finishedProcessSummary);
		// No live stats exist for the finished process, so every status value must come from the
		// summary alone.
		when(processManager.getProcessStats(PROCESS_ID_1)).thenReturn(null);
		
		ImportStatus status = runner.getStatus(finishedProcessSummary.getId());
		
		// Summary Dates are expected back as epoch milliseconds wrapped in Long. For example, a
		// start Date at 1000 ms gives 1000L.
		Assert.assertEquals(status.getStartTime(), Long.valueOf(finishedProcessSummary.getStartTimestamp().getTime()));
		Assert.assertEquals(status.getEndTime(), Long.valueOf(finishedProcessSummary.getEndTimestamp().getTime()));
		
		// Without stats the error count falls back to 0, while the other stats-only fields below
		// stay null.
		Assert.assertEquals(status.getErrorsCount(), Integer.valueOf(0));
		Assert.assertNull(status.getExpectedNumOfElements());
		Assert.assertNull(status.getExceptions());

		Assert.assertNull(status.getFlowId());
		Assert.assertNull(status.getParameters());
		Assert.assertNull(status.getProcessedElements());

		Assert.assertEquals(status.getProcessId(), PROCESS_ID_1);
		// The status comes from the summary's FINISHED state, not from stats, which are null here.
		Assert.assertEquals(status.getStatus(), StatusType.FINISHED);
		
	}
	
	@Test
	public void shouldReturnNullImportStatusWhenProcessNotFound(){
		// summaryRepo is unstubbed for this id, so the mock returns null, and getStatus must
		// return null rather than throw.
		Assert.assertNull(runner.getStatus("nonExistentProcess"));
	}
	
	//----------------------- negative tests -----------------------
	
	@Test(expectedExceptions=GeneralServiceException.class)
	public void shouldFailWhenStartingConversionOfNonExistentProcessResults(){
		// Definition 1 has no converter id, and nothing is stubbed for this process id;
		// GeneralServiceException is expected.
		runner.startConversion(importDefinition1, "nonExistentProcess");
	}
		
	// ------------------ aux objects ----------------------------
	
	private ProcessStats createProcessStats(String processId, StatusType status) {
		// Only the id and status are set; all other stats fields stay at their defaults.
		SimpleProcessStats stats = new SimpleProcessStats();
		stats.setProcessId(processId);
		stats.setStatus(status);
		return stats;
	}

	/**
	 * Hamcrest matcher used with argThat to tell findProcesses calls apart by the definition id
	 * inside the query.
	 */
	private class QueryMatcher extends BaseMatcher<ProcessInstanceQuery>{
		
		private final String definitionId;
		
		public QueryMatcher(String definitionId) {
			this.definitionId = definitionId;
		}

		@Override
		public boolean matches(Object item) {
			// Anything that is not a ProcessInstanceQuery, including null, fails the instanceof
			// test and does not match.
			if (item instanceof ProcessInstanceQuery) {
				ProcessInstanceQuery query = (ProcessInstanceQuery) item;
				return matches(query);
			}
			
			return false;
		}
		
		public boolean matches(ProcessInstanceQuery item) {
			// Matches when the query's getParams() contains the definition id. A query for another
			// definition falls through to a different stub or to the mock default.
			return item.getParams().contains(definitionId);
		}

		@Override
		public void describeTo(Description description) {
			// Puts the expected id into Mockito's mismatch message when a verification or stub
			// fails to match.
			SelfDescribing selfDescribing = new SelfDescribingValue(definitionId);
			description.appendDescriptionOf(selfDescribing);
		}
		
	}
}
