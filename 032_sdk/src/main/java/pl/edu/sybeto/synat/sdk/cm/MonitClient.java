/*
 * Registers JMX-based monitors through StandardServiceMonitorBuilder, covering a test container's
 * collection service and the container's heap memory. Every 10 seconds it then uses
 * MonitorsManager to generate charts for three of these monitors over three period lengths. main
 * loads manager-client.xml, where both fields are autowired, and closes the context in a finally
 * block when main ends.
 */
package pl.edu.sybeto.synat.sdk.cm;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.chart.MonitorChartGenerator;
import pl.edu.sybeto.synat.console.platformManagment.monitor.chart.MonitorChartGeneratorImpl;
import pl.edu.sybeto.synat.console.platformManagment.monitor.chart.SimpleChartConfig;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.NameBasedTransformer;
import pl.edu.sybeto.synat.console.platformManagment.monitor.util.StandardServiceMonitorBuilder;

@Component
public class MonitClient {
    private static final Logger logger = LoggerFactory.getLogger(MonitClient.class);

    @Autowired
    private MonitorsManager monitorsManager;

    @Autowired
    private StandardServiceMonitorBuilder standardServiceMonitorBuilder;

    public static void main(String[] args) {
        ClassPathXmlApplicationContext applicationContext = //
                new ClassPathXmlApplicationContext("manager-client.xml");
        try {
            MonitClient monitClient = applicationContext.getBean(MonitClient.class);
            monitClient.monitorData();
            try {
                // Reached only after monitorData returns, which happens once its loop is
                // interrupted.
                Thread.sleep(1000000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            applicationContext.close();
        }
    }

    private void monitorData() {
        // Each builder chain registers one monitor and returns its id. The operation monitors are
        // built with empty parameters and an empty signature, that is, as no-argument operations,
        // while the attribute monitor below names an attribute instead of an operation.
        String getAvailableId = standardServiceMonitorBuilder.createBuilder().withServiceGlobalId("collection-service@TestContainer")
                .withType("ConnectionMetrics").withOperationName("getAvailable")
                .withParams().withSignature().buildAndRegister();
        String getTotalTimeId = standardServiceMonitorBuilder.createBuilder().withServiceGlobalId("collection-service@TestContainer")
                .withType("GlobalLockMetrics").withOperationName("getTotalTime")
                .withParams().withSignature().buildAndRegister();
        String averageMsId = standardServiceMonitorBuilder.createBuilder().withServiceGlobalId("collection-service@TestContainer")
                .withType("BackgroundFlushingMetrics").withAttributeName("AverageMs").buildAndRegister();
        // HeapMemoryUsage is a JMX composite value and these are its four keys; they are handed to
        // the transformer attached to that monitor.
        String[] keyFieldNames = {"committed", "init", "max", "used"};
        NameBasedTransformer transformer = new NameBasedTransformer(keyFieldNames);
        standardServiceMonitorBuilder.createBuilder().withServiceGlobalId("TestContainer")
                .withType("type=Memory").withAttributeName("HeapMemoryUsage")
                .withTransformer(transformer).buildAndRegister();
        // Period lengths are in milliseconds: 10 s, 1 min and 10 min. Each config is reused on
        // every round.
        SimpleChartConfig shortConfig = new SimpleChartConfig();
        shortConfig.setPeriodLength(10000L);
        SimpleChartConfig medConfig = new SimpleChartConfig();
        medConfig.setPeriodLength(60000L);
        SimpleChartConfig longConfig = new SimpleChartConfig();
        longConfig.setPeriodLength(600000L);
        MonitorChartGenerator impl = new MonitorChartGeneratorImpl(monitorsManager);
        // Only the three kept ids are charted; the heap monitor's id is not stored.
        String[] monitors = new String[]{getAvailableId, getTotalTimeId, averageMsId};

        while (true) {
            try {
                Thread.sleep(10000);
                impl.generate(shortConfig, monitors);
                impl.generate(medConfig, monitors);
                impl.generate(longConfig, monitors);
            } catch (InterruptedException e) {
                break;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
