package pl.edu.sybeto.synat.services.process.flow.synchronized_version_tests;

import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.test.context.testng.AbstractTestNGSpringContextTests;
import org.testng.Assert;

import pl.edu.sybeto.synat.api.services.process.stats.ProcessStats;
import pl.edu.sybeto.synat.api.services.process.stats.StatusType;
import pl.edu.sybeto.synat.common.exception.ServiceException;
import pl.edu.sybeto.synat.services.process.manager.ProcessManagerWithoutFlowRegister;

/**
 * Base of the tests that poll one process from several threads at once: the subclass starts the
 * process (processId) on the manager pm; a deadlock in the manager shows as a test timeout.
 */
public abstract class withoutLockUnlockLessTestBase extends AbstractTestNGSpringContextTests {

	/**
	 * 500 polls with a 10 ms pause after each give about 5 s, plus the time of the calls
	 * themselves.
	 */
	private static final int POLL_LIMIT = 500;

	private static final int POLL_PAUSE = 10;

	protected final Logger log = LoggerFactory.getLogger(getClass());

	protected ProcessManagerWithoutFlowRegister pm;

	protected String processId;

	/**
	 * Polls the stats and the list of running processes until the process ends (or the poll limit, about 5 s, is reached), so that
	 * no run goes on into the next test.
	 */
	protected void assertSynchronizedBlockingInProcessManagerImpl(String processId) throws InterruptedException {
		Assert.assertNotNull(processId);
		boolean finished = false;
		for (int time = 0; time < POLL_LIMIT && !finished; time++) {
			// A ServiceException from one poll is logged and polling goes on, so a passing failure
			// does not end the wait early.
			try {
				ProcessStats stats = pm.getProcessStats(processId);
				// listProcesses is called alongside getProcessStats on purpose, to drive the
				// manager from this thread while the process runs.
				Set<String> running = pm.listProcesses();
				Assert.assertNotNull(stats);
				log.debug("running {}, errors {}, progress {}", running, stats.getErrorsCount(), stats.getPercentageProgress());
				// Only FINISHED and INTERRUPTED end the wait here; any other status keeps polling
				// until the limit.
				finished = stats.getStatus() == StatusType.FINISHED || stats.getStatus() == StatusType.INTERRUPTED;
			} catch (ServiceException e) {
				log.error("Error getting process stats", e);
			}
			Thread.sleep(POLL_PAUSE);
		}
		Assert.assertTrue(finished, "process " + processId + " did not end");
		log.info("Done {}", processId);
	}
}
