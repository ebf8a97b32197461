/*
 * Drives the monitor screen with real monitor classes over a mocked ServiceManagerHelper. A
 * monitor of the heap memory attribute is started and sampled once by hand. The controller's model
 * is then checked for the monitor's label, a column legend and the sampled value.
 */
package pl.edu.sybeto.synat.console.platformManagment.web;

import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.springframework.ui.ExtendedModelMap;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.console.platformManagment.model.MonitorOptions;
import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.chart.MonitorChartGeneratorImpl;
import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultTable;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.StandardServiceMonitorBuilder;
import pl.edu.sybeto.synat.console.platformManagment.service.impl.PlatformManagmentServiceImpl;

public class MonitorsControllerTest {

	@Test
	public void createdAttributeMonitorIsListedWithItsValues() {
		ServiceManagerHelper helper = mock(ServiceManagerHelper.class);
		Map<String, Long> heap = new HashMap<String, Long>();
		heap.put("used", 5L);
		heap.put("max", 9L);
		// The attribute read returns a map with used 5 and max 9, and the options below name the
		// same two keys.
		when(helper.getManagerAttribute("TestContainer", "Memory", "HeapMemoryUsage")).thenReturn(heap);
		MonitorsManager manager = new MonitorsManager();
		manager.setPeriod(3600000L);
		PlatformManagmentServiceImpl service = new PlatformManagmentServiceImpl();
		service.setMonitorBuilder(new StandardServiceMonitorBuilder(helper, manager));
		MonitorOptions options = new MonitorOptions();
		options.setTransformerEnabled(true);
		options.setParametersNames(new String[] { "used", "max" });
		service.startMonitoringAttribute("TestContainer", "Memory", "HeapMemoryUsage", options);
		// Exactly one monitor was started, so the first key of the monitor map is its id.
		String id = manager.getMonitors().keySet().iterator().next();
		// Running the executor directly takes one sample at once instead of waiting for the
		// one-hour period (3600000 ms) set above.
		manager.getExecutor(id).run();

		MonitorsController controller = new MonitorsController();
		controller.setMonitorsManager(manager);
		controller.setMonitorChartGenerator(new MonitorChartGeneratorImpl(manager));
		ExtendedModelMap model = new ExtendedModelMap();
		assertEquals(controller.monitorsHandler(model, null), "console.platform.monitors");

		assertTrue(((Map<?, ?>) model.get("monitors")).get(id).toString().startsWith("Memory.HeapMemoryUsage"));
		ResultTable table = (ResultTable) model.get("resultTable");
		// Index 1 of the header is expected to carry the second parameter name. The first row's
		// first value is expected to be the used count 5, as a double.
		assertEquals(table.getResultHeader().get(1).getLegend(), "max");
		assertEquals(table.getRows().get(0).getValues().get(0), 5.0);
	}
}
