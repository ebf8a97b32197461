/*
 * Calls ProcessController.start directly with a mocked ProcessManager. It expects a redirect to
 * the process list, and expects the manager to be started with the flow id and a parameter map
 * parsed from the "name=value" text, the value kept as the string after the equals sign.
 */
package pl.edu.sybeto.synat.container.ui.process;

import static org.mockito.Matchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.testng.Assert.assertEquals;

import java.util.Map;

import org.mockito.ArgumentCaptor;
import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.process.ProcessManager;

public class ProcessControllerTest {

	@Test
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void startsTheProcessWithItsInputParameters() {
		ProcessManager processManager = mock(ProcessManager.class);
		ProcessController controller = new ProcessController();
		controller.setProcessManager(processManager);

		assertEquals(controller.start("flowA", "year=2014", new ExtendedModelMap()), "redirect:/processes");

		// A raw Map captor, which is why unchecked and raw-type warnings are suppressed; it
		// catches the parameter map passed with "flowA".
		ArgumentCaptor<Map> params = ArgumentCaptor.forClass(Map.class);
		verify(processManager).start(eq("flowA"), params.capture());
		assertEquals(params.getValue().get("year"), "2014");
	}
}
