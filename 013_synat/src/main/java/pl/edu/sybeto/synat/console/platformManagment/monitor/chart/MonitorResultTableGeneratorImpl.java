/*
 * Builds a table of monitor samples for display, one row per evenly spaced time point and one
 * column per value a monitor returns. The public entry point merges the caller's chart settings
 * with the chart generator's defaults, turns them into a time window and a sample count, and hands
 * these to the private worker. For each time point the worker looks up every monitor's executor in
 * the monitors manager and asks its fetcher for the stored result at that time. Column headers are
 * built from the first time point's results, using each executor's labels.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.chart;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.NumericMonitTaskExecutor;
import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultHeader;
import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultRow;
import pl.edu.sybeto.synat.console.platformManagment.monitor.model.ResultTable;

public class MonitorResultTableGeneratorImpl implements MonitorResultTableGenerator {

    private final Logger             logger = LoggerFactory.getLogger(getClass());

    private final MonitorsManager    monitorsManager;

    private final MonitorChartGenerator chartGenerator;

    public MonitorResultTableGeneratorImpl(MonitorsManager monitorsManager, MonitorChartGenerator chartGenerator) {
        this.monitorsManager = monitorsManager;
        this.chartGenerator = chartGenerator;
    }

    @Override
    public ResultTable prepareDataInTable(ChartConfig chartConfig, String[] monitorIds) {
        // Settings the caller leaves unset are taken from the chart generator's default config, so
        // the getters below always read a merged view.
        chartConfig = new ChartConfigWithDefault(chartGenerator.getDefaultChartConfig(), chartConfig);
        long endPeriod = chartConfig.getEndPeriod();
        // The period length is in seconds and timestamps are in milliseconds, e.g. endPeriod
        // 1,000,000 with length 600 gives startPeriod 400,000.
        long startPeriod = endPeriod - (chartConfig.getPeriodLength() * 1000L);
        int noOfElements = chartConfig.getNoOfElements();
        String datePattern = chartConfig.getDatePattern();
        return prepareDataInTable(monitorIds, endPeriod, startPeriod, noOfElements, datePattern);
    }

    private ResultTable prepareDataInTable(String[] monitorIds, long endPeriod, long startPeriod, int noOfElements, String datePattern) {
        DateFormat dateFormat = new SimpleDateFormat(datePattern);
        ResultTable resultTable = new ResultTable();
        for (int no = 0; no < noOfElements; no++) {
            // evenly spaced sample points from startPeriod to endPeriod inclusive
            long point = ((endPeriod - startPeriod) * no / Math.max(1, noOfElements - 1) + startPeriod);
            String format = dateFormat.format(new Date(point));
            ResultRow resultRow = new ResultRow();
            resultRow.setRowHeader(format);
            for (String monitorId : monitorIds) {
                NumericMonitTaskExecutor executor = monitorsManager.getExecutor(monitorId);
                List<Number> results = executor.getMonitFetcher().findResultsForDate(point);
                // A monitor with no stored data at or after this point adds no values, so this row
                // has fewer values than there are headers.
                if (results == null) {
                    logger.warn("No data from monitor {}", monitorId);
                } else {
                    // Headers are added only while filling the first row, so the column layout
                    // follows the size of each monitor's first result.
                    if (no == 0) {
                        for (int i = 0; i < results.size(); i ++) {
                            ResultHeader resultHeader = new ResultHeader();
                            // Labels are numbered from 1, so the first value of a result is
                            // labelled with element number 1.
                            resultHeader.setLegend(executor.getLabel(i + 1));
                            resultHeader.setMonitorId(monitorId);
                            resultTable.getResultHeader().add(resultHeader);
                        }
                    }
                    for (Number number : results) {
                        resultRow.getValues().add(number.doubleValue());
                    }
                }
            }
            resultTable.getRows().add(resultRow);
        }
        return resultTable;
    }


    /**
     * Resolves each monitor id to its executor through the monitors manager, keeping the order of
     * the given ids.
     */
    private NumericMonitTaskExecutor[] transferToExecutors(String[] monitorIds) {
        NumericMonitTaskExecutor[] executors = new NumericMonitTaskExecutor[monitorIds.length];
        for (int i = 0; i < monitorIds.length; i ++) {
            String id = monitorIds[i];
            executors[i] = monitorsManager.getExecutor(id);
        }
        return executors;
    }
}
