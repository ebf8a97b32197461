/*
 * Shared fixtures and checks for the Spring Batch process-chain tests. It builds job parameter
 * maps and scripts a Mockito mock of BusinessService, taken from the application context, with a
 * chain of read results and exceptions. Each prepareJob method resets and stubs the mock and must
 * run before the job; the matching mockitoVerify method runs after it on the same businessService
 * field and checks how many times the job read, wrote and logged. The file assertions read the
 * output file named by the static testFilePath, which the test class fills from the context before
 * each method.
 */
package pl.edu.sybeto.synat.services.process.flow.springbatch;

import static org.mockito.Mockito.any;
import static org.mockito.Mockito.eq;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.io.IOUtils;
import org.springframework.batch.item.UnexpectedInputException;
import org.springframework.batch.item.file.FlatFileParseException;
import org.springframework.core.io.FileSystemResource;
import org.springframework.core.io.Resource;
import org.testng.AssertJUnit;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManagerBase;
import pl.edu.sybeto.synat.common.test.ProcessRunner;
import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.business.BusinessService;
import pl.edu.sybeto.synat.services.process.flow.springbatch.complex.tasklet.TaskletResultHolder;

public class ProcessChainCommons extends ProcessManagerTestBase {
	public static final String sentRaport1stLineAssertion = "complexJob:decompress";
	public static final String sentRaport2ndLineAssertion = "complexJob:generateReport";
	public static final String sentRaport3rdLineAssertion = "complexJob:sendReport";
	public static final String sentRaport4thLineAssertion = "complexJob:clean";

	public static final String readProcessWrite1stLineAssertion = "[0, 1, 2, 3, 4]";
	public static final String readProcessWrite2ndLineAssertion = "[95, 96, 97, 98, 99]";

	
	/**
	 * Each *_ID constant is a job parameter key and its partner is the value put under it. The
	 * stubs and verifies below match on these exact values, so a mock call with any other argument
	 * gets Mockito's default answer instead.
	 */
	public static final String READING_DATA_FILE_PATH_ID = "inputFilePath";
	public static final String READING_DATA_FILE_PATH = "*input_data.txt";
	public static final String WRITTING_DATA_FILE_PATH_ID = "outputFilePath";
	public static final String WRITTING_DATA_FILE_PATH = "*output_data.txt";
	public static final String READER_SKIPED_COUNTER_FILE_PATH_ID = "readerSkippedCounterFilePath";
	public static final String READER_SKIPED_COUNTER_FILE_PATH = "*reader_skipped_counter.txt";
	public static final String WRITTER_SKIPED_COUNTER_FILE_PATH_ID = "writterSkippedCounterFilePath";
	public static final String WRITTER_SKIPED_COUNTER_FILE_PATH = "*writer_skipped_counter.txt";
	public static final String READER_RETRIED_COUNTER_FILE_PATH_ID = "readerRetriedCounterFilePath";
	public static final String READER_RETRIED_COUNTER_FILE_PATH = "*reader_retried_counter.txt";
	
	/**
	 * Static so the assertion methods here and the test's setUp share one path; it is set again
	 * for every test method.
	 */
	public static String testFilePath;

	/**
	 * Holds the mock fetched by the last prepare call, which the verify methods use, so a prepare
	 * method must run before any verify method.
	 */
	protected BusinessService businessService;

	/**
	 * Asercje
	 */

	public void assertReadProcessWriteTest() throws Exception {
		List<String> lines = IOUtils.readLines(new FileInputStream(testFilePath));
		AssertJUnit.assertEquals(20, lines.size());
		Resource resource = new FileSystemResource(testFilePath);
		AssertJUnit.assertNotNull(resource);
		AssertLine.assertLineFileEquals(resource, 1, readProcessWrite1stLineAssertion);
		AssertLine.assertLineFileEquals(resource, 20, readProcessWrite2ndLineAssertion);
	}

	public void assertSentRaport() throws Exception {
		// The report lines live in a static list filled by the job. The test's setUp sets it to
		// null, so a non-null list here means the report was produced during this test.
		AssertJUnit.assertNotNull(TaskletResultHolder.sentRaportLines);
		AssertJUnit.assertEquals(4, TaskletResultHolder.sentRaportLines.size());
		AssertJUnit.assertEquals(sentRaport1stLineAssertion, TaskletResultHolder.sentRaportLines.get(0));
		AssertJUnit.assertEquals(sentRaport2ndLineAssertion, TaskletResultHolder.sentRaportLines.get(1));
		AssertJUnit.assertEquals(sentRaport3rdLineAssertion, TaskletResultHolder.sentRaportLines.get(2));
		AssertJUnit.assertEquals(sentRaport4thLineAssertion, TaskletResultHolder.sentRaportLines.get(3));
	}

	

	/**
	 * czyści z testowych plikuw
	 */
	public void deleteTestFileIfExists(File testFile) {
		// Deleting before and after each test keeps one run's output out of the next run's line
		// count; a false result from delete is not checked.
		if (testFile.exists()) {
			testFile.delete();
		}
	}

	/**
	 * Builds the five file-path parameters plus the caller's id; the id is what makes the
	 * parameter sets differ between runs.
	 */
	public Map<String, String> getJobGeneratedParameters(String id) {
	    Map<String,String> jobParameters = new HashMap<String, String>();
        jobParameters.put(READING_DATA_FILE_PATH_ID, READING_DATA_FILE_PATH);
        jobParameters.put(WRITTING_DATA_FILE_PATH_ID, WRITTING_DATA_FILE_PATH);
        jobParameters.put(READER_SKIPED_COUNTER_FILE_PATH_ID, READER_SKIPED_COUNTER_FILE_PATH);
        jobParameters.put(WRITTER_SKIPED_COUNTER_FILE_PATH_ID, WRITTER_SKIPED_COUNTER_FILE_PATH);
        jobParameters.put(READER_RETRIED_COUNTER_FILE_PATH_ID, READER_RETRIED_COUNTER_FILE_PATH);
        jobParameters.put("id", id);
	    return jobParameters;
	}
	
	public void runProcessWithGeneratedParameters(String flowId, ProcessManagerBase processManager, String id) throws Exception {
	    ProcessRunner.runProcess(flowId, processManager, getJobGeneratedParameters(id));
	}

    /**
     * Same parameters as the overload above, but the flow is passed as a definition instead of
     * being named by its id.
     */
    public void runProcessWithGeneratedParameters(FlowDefinition flowDefinition, ProcessManagerBase processManager, String id) throws Exception {
        ProcessRunner.runProcess(flowDefinition, processManager, getJobGeneratedParameters(id));
    }

	
	/**
	 * Resets the shared mock and returns parameters for the self-breakable tasklet flow, carrying
	 * both limits as strings and a fresh id made of the current millis plus a random UUID.
	 */
	public Map<String, String> prepareProcessSelfBreakableTaskletTestWithMethodSetTerminateOnly(int repeatStatus_FINISHEDLimit, int setTerminateOnlyLimit) {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
        
		Map<String,String> jobParameters = new HashMap<String, String>();
		jobParameters.put("repeatStatus_FINISHEDLimit", repeatStatus_FINISHEDLimit+"");
		jobParameters.put("setTerminateOnlyLimit", setTerminateOnlyLimit+"");
		jobParameters.put("id", (System.currentTimeMillis()+UUID.randomUUID().toString()));
		return jobParameters;
	}
	
	public void prepareJobWithNoSkipRetry() {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
		
		// Twelve values and then null: the null ends the input, so the job reads 13 times and
		// writes 12 items, which is what mockitoVerifyJobWithNoSkipRetry checks.
		when(businessService.reading(READING_DATA_FILE_PATH)).thenReturn(1).thenReturn(2).thenReturn(3).thenReturn(4)
			.thenReturn(5).thenReturn(6).thenReturn(7).thenReturn(8).thenReturn(9).thenReturn(10).thenReturn(11).thenReturn(12)
			.thenReturn(null);
	}
	
	public void mockitoVerifyJobWithNoSkipRetry() {
		verify(businessService, times(13)).reading(READING_DATA_FILE_PATH);
		verify(businessService, times(12)).writing(eq(WRITTING_DATA_FILE_PATH), any(String.class));
	}
	
	public void prepareJobWithASkip(UnexpectedInputException unexpectedInputException) {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
		
		// The seventh read throws instead of returning 7. The job still reads 13 times (six
		// values, the exception, five values, null), but it writes only 11 items and logs one
		// skip.
		when(businessService.reading(READING_DATA_FILE_PATH)).thenReturn(1).thenReturn(2).thenReturn(3).thenReturn(4)
			.thenReturn(5).thenReturn(6).thenThrow(unexpectedInputException)
			.thenReturn(8).thenReturn(9).thenReturn(10).thenReturn(11).thenReturn(12).thenReturn(null);
	}
	
	public void mockitoVerifyJobWithASkip(UnexpectedInputException unexpectedInputException) {
		verify(businessService, times(13)).reading(READING_DATA_FILE_PATH);
		verify(businessService, times(11)).writing(eq(WRITTING_DATA_FILE_PATH), any(String.class));
		// Checks both that exactly one throwable was logged under the reader-skip key and that it
		// is the very exception that was stubbed in.
		verify(businessService, times(1)).logThrowable(eq(READER_SKIPED_COUNTER_FILE_PATH), any(Throwable.class));
		verify(businessService, times(1)).logThrowable(eq(READER_SKIPED_COUNTER_FILE_PATH), eq(unexpectedInputException));		
	}

	public void prepareJobWithTooManySkips() {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
		// Reads 7, 10 and 13 throw. The expected counts (10 reads, 8 writes, one logged skip) mean
		// the job stops at the second exception, on read 10, after eight values and one skip, so
		// the later stubs are never reached.
		when(businessService.reading(READING_DATA_FILE_PATH)).thenReturn(1).thenReturn(2).thenReturn(3).thenReturn(4)
			.thenReturn(5).thenReturn(6).thenThrow(new UnexpectedInputException(READING_DATA_FILE_PATH))
			.thenReturn(8).thenReturn(9).thenThrow(new UnexpectedInputException(READING_DATA_FILE_PATH)).thenReturn(11).thenReturn(12)
			.thenThrow(new UnexpectedInputException(READING_DATA_FILE_PATH)).thenReturn(14).thenReturn(15).thenReturn(16).thenReturn(null);

	}
	
	public void mockitoVerifyJobWithTooManySkips() {
		verify(businessService, times(10)).reading(READING_DATA_FILE_PATH);
		verify(businessService, times(8)).writing(eq(WRITTING_DATA_FILE_PATH), any(String.class));
		verify(businessService, times(1)).logThrowable(eq(READER_SKIPED_COUNTER_FILE_PATH), any(Throwable.class));
	}	
	
	public void prepareJobWithThreeRetrys() {
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
		// Reads 7 to 9 each throw a FlatFileParseException. The matching verify expects 7 reads
		// and 6 writes, so the job ends at the first of them and the stubs after it stay unused.
		when(businessService.reading(READING_DATA_FILE_PATH)).thenReturn(1).thenReturn(2).thenReturn(3).thenReturn(4)
		 	.thenReturn(5).thenReturn(6).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH)).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH)).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH))
		 	.thenReturn(10).thenReturn(11).thenReturn(12).thenReturn(13).thenReturn(14).thenReturn(15).thenReturn(null);

	}
	
	public void mockitoVerifyJobWithThreeRetrys() {
		verify(businessService, times(7)).reading(READING_DATA_FILE_PATH);
		verify(businessService, times(6)).writing(eq(WRITTING_DATA_FILE_PATH), any(String.class));
	}
	
	public void prepareJobWithSkipPolicy(){
		businessService = applicationContext.getBean("businessService", BusinessService.class);
		reset(businessService);
		
		// Same script as prepareJobWithThreeRetrys, but run under the skip-policy flow, where
		// every stub is consumed: six values, three exceptions, six values and null make the 16
		// reads.
		when(businessService.reading(READING_DATA_FILE_PATH)).thenReturn(1).thenReturn(2).thenReturn(3).thenReturn(4)
		 	.thenReturn(5).thenReturn(6).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH)).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH)).thenThrow(new FlatFileParseException("", READING_DATA_FILE_PATH))
		 	.thenReturn(10).thenReturn(11).thenReturn(12).thenReturn(13).thenReturn(14).thenReturn(15).thenReturn(null);
	}
	
	public void mockitoVerifyJobWithSkipPolicy(){
		verify(businessService, times(16)).reading(READING_DATA_FILE_PATH);
		// Only 4 writes are expected for the 12 values read. The three exceptions are logged
		// through the logThrowable overload that takes a Throwable and an Integer, not the one
		// keyed by a file path.
		verify(businessService, times(4)).writing(eq(WRITTING_DATA_FILE_PATH), any(String.class));
		verify(businessService, times(3)).logThrowable(any(Throwable.class),any(Integer.class));
	}
}
