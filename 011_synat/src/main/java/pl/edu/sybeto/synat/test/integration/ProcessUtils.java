/*
 * Test helpers that drive a process through a ProcessManager and block until its stats reach a
 * wanted state, using Awaitility to poll getProcessStats repeatedly. The usual order is
 * waitForProcessStart, then interruptAndWait, then resumeAndWait; waitInterruptWait bundles the
 * first two. Any wait that times out or throws becomes a TestNG assertion failure, and progress is
 * printed to standard output.
 */
package pl.edu.sybeto.synat.test.integration;

import com.jayway.awaitility.Awaitility;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.testng.Assert;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;
import pl.edu.sybeto.synat.api.services.process.ProcessType;
import pl.edu.sybeto.synat.api.services.process.stats.DetailedProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessElementStatus;
import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.test.ProcessRunner;

public class ProcessUtils {
	
	/**
	 * Polls until stats exist, the status has left STARTING and at least one element has been
	 * processed, so an interrupt sent afterwards hits a running process; with no atMost,
	 * Awaitility's default timeout applies.
	 */
	public static void waitForProcessStart(final ProcessManager processManager, final String processId) {
		try {
			Awaitility.await().until(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					ProcessStats stats = processManager.getProcessStats(processId);
					System.out.println("stats: "+stats);
					return stats != null && stats.getStatus() != StatusType.STARTING && 
							stats.getProcessedElements() != null && stats.getProcessedElements() > 0;
				}			
			});
		} catch (Exception e) {
			Assert.fail("Failed to wait for process to start!", e);
		}
		
	}
	
	public static void waitInterruptWait(final ProcessManager processManager, final String processId) {
		waitForProcessStart(processManager, processId);
		interruptAndWait(processManager, processId);
		System.out.println("Status after interrupt: " + processManager.getProcessStats(processId));
	}

	public static void interruptAndWait(final ProcessManager processManager, final String processId) {
		System.out.println("interrupt!!!!!!!!!! ");
		processManager.interrupt(processId);
		try {
			// Waits up to 100 seconds and also accepts FINISHED, so a process that completed
			// before the interrupt took hold does not fail the wait.
			Awaitility.await().atMost(100, TimeUnit.SECONDS).until(new Callable<Boolean>() {

				@Override
				public Boolean call() throws Exception {
					ProcessStats stats = processManager.getProcessStats(processId);
					return stats != null && (stats.getStatus() == StatusType.INTERRUPTED || stats.getStatus() == StatusType.FINISHED);
				}			
			});
		} catch (Exception e) {
			Assert.fail("Failed to wait for process to interrupt!", e);
		}
	}	
	
	public static void resumeAndWait(ProcessManager processManager, final String processId) {
		// Whatever the third argument, each call only resumes when the current status is
		// INTERRUPTED, otherwise it logs and returns.
		resumeOrRepeat(processManager, processId, null);
		resumeOrRepeat(processManager, processId, ProcessType.REPEAT_ALL);
		
		System.out.println("Resumed process: " + processManager.getProcessStats(processId));
		ProcessRunner.waitForStatusType("", processManager, processId);
		
		System.out.println("Status after resumeOrRepeat: " + processManager.getProcessStats(processId));
	}

	public static void resumeOrRepeat(ProcessManager processManager, final String processId, ProcessType processTypeForRestart) {
		// getProcessStats must return non-null here, otherwise this line throws a
		// NullPointerException.
		if (processManager.getProcessStats(processId).getStatus() == StatusType.INTERRUPTED) {
			processManager.resumeInterrupted(processId);			
		} else {
			System.out.println("Process "+ processId + " was finished - not repeat");
		}
	}	
	
	public static void printDetailedStats(ProcessManager processManager, String processId) {
		// The second argument is passed as true; each returned element status is then printed as
		// status, input id and notes.
		DetailedProcessStats detailedProcessStats = processManager.getDetailedProcessStats(processId, true);
		Iterable<ProcessElementStatus> statuses = detailedProcessStats.getElementStatuses();
        for (ProcessElementStatus processElementStatus : statuses) {
            // Null notes print as an empty string instead of the text null.
            String notes = processElementStatus.getNotes() == null ? "" : processElementStatus.getNotes();
            System.out.println(processElementStatus.getStatus() + ", idIn=" + processElementStatus.getElementIdIn() + ", " + notes);
        }
	}

	
}
