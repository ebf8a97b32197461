/*
 * Serves the GET /monitors page to users with ROLE_MAIN_ADMIN. It reads the registered monitors
 * from the manager and decides which monitor ids to show. It then puts the monitor map, the shown
 * ids and the chart generator's result table into the model for the "console.platform.monitors"
 * view. Both collaborators arrive through setters marked @Required, so the container must inject
 * them before any request is handled.
 */
package pl.edu.sybeto.synat.console.platformManagment.web;

import java.util.Map;

import org.springframework.beans.factory.annotation.Required;
import org.springframework.security.access.annotation.Secured;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.chart.MonitorChartGenerator;

/**
 * The registered monitors and their results over the last period (the page the monitor screens
 * return to after creating one).
 */
@Controller
@Secured("ROLE_MAIN_ADMIN")
public class MonitorsController {

	private MonitorsManager monitorsManager;

	private MonitorChartGenerator monitorChartGenerator;

	@RequestMapping(value = "/monitors", method = RequestMethod.GET)
	public String monitorsHandler(Model model, @RequestParam(required = false) String[] monitorIds) {
		Map<String, String> monitors = monitorsManager.getMonitors();
		// With no monitorIds parameter, every monitor key is shown; for example, monitors {a, b,
		// c} and no parameter give [a, b, c], while ?monitorIds=b gives [b] whether or not b is a
		// key of the map.
		String[] shown = monitorIds == null ? monitors.keySet().toArray(new String[monitors.size()]) : monitorIds;
		model.addAttribute("monitors", monitors);
		model.addAttribute("monitorIds", shown);
		model.addAttribute("resultTable", monitorChartGenerator.generate(null, shown));
		return "console.platform.monitors";
	}

	@Required
	public void setMonitorsManager(MonitorsManager monitorsManager) {
		this.monitorsManager = monitorsManager;
	}

	@Required
	public void setMonitorChartGenerator(MonitorChartGenerator monitorChartGenerator) {
		this.monitorChartGenerator = monitorChartGenerator;
	}
}
