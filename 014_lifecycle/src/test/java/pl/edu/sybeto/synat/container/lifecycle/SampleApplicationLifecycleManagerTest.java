/*
 * Runs the startup hook of SampleApplicationLifecycleManager against a mocked ProcessManager. It
 * checks that the earlier "bwmetaToIndexDocumentProcess" definition is removed and the flow
 * defined anew, while the other listed flow, "otherProcess", is never removed.
 */
package pl.edu.sybeto.synat.container.lifecycle;

import static org.mockito.Matchers.any;
import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.util.Arrays;

import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.FlowDefinition;
import pl.edu.sybeto.synat.api.services.process.ProcessManager;

/**
 * Startup: the sample flow is defined again, replacing only its own earlier definition.
 */
public class SampleApplicationLifecycleManagerTest {

	@Test
	public void redeploysSampleFlowOnly() {
		ProcessManager processManager = mock(ProcessManager.class);
		// The mock lists both flows, so the manager has to pick out its own among them instead of
		// clearing everything.
		when(processManager.listFlowDefinitions()).thenReturn(Arrays.asList("otherProcess", "bwmetaToIndexDocumentProcess"));

		new SampleApplicationLifecycleManager(processManager).afterPropertiesSet();

		verify(processManager).removeFlowDefinition("bwmetaToIndexDocumentProcess");
		verify(processManager, never()).removeFlowDefinition("otherProcess");
		verify(processManager).defineFlow(eq("bwmetaToIndexDocumentProcess"), any(FlowDefinition.class));
	}
}
