/*
 * Collects, through chained setters, the settings for a monitor that either invokes a service
 * manager operation or reads a manager attribute through ServiceManagerHelper. Building wires
 * three layers together: an executor that makes the call and transforms the result, a task
 * executor that writes into numeric storage backed by a fresh in-memory store, and a returned
 * NumericMonitTaskExecutor that runs it, exposes that store as its fetcher and names the stored
 * values. The built objects read the builder's type, operation, params, signature, service id and
 * attribute fields when they run, so changing the builder after building also changes monitors
 * already built from it. Attribute mode is chosen whenever an attribute name is set.
 */
package pl.edu.sybeto.synat.console.platformManagment.monitor.util;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

import pl.edu.sybeto.synat.api.services.connector.ServiceManagerHelper;
import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitExecutor;
import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitTaskExecutor;
import pl.edu.sybeto.synat.console.platformManagment.monitor.MonitorsManager;
import pl.edu.sybeto.synat.console.platformManagment.monitor.NumericMonitTaskExecutor;
import pl.edu.sybeto.synat.console.platformManagment.monitor.storage.InMemoryStorage;
import pl.edu.sybeto.synat.console.platformManagment.monitor.storage.MonitFetcher;
import pl.edu.sybeto.synat.console.platformManagment.monitor.storage.NumericStorage;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.DefaultLabelsCreator;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.FixedLabelsCreator;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.IdentityTransformer;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.LabelsCreator;
import pl.edu.sybeto.synat.console.platformManagment.monitor.transformer.MonitorResultTransformer;

public class ServiceManagerMonitorBuilder {

    private final ServiceManagerHelper serviceManagerHelper;

    private final MonitorsManager monitorsManager;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    private String type;

    private String operationName;

    private Object[] params;

    private String[] signature;

    private String serviceGlobalId;

    private String attributeName;

    private MonitorResultTransformer transformer;

    private LabelsCreator labelsCreator;

    public ServiceManagerMonitorBuilder(ServiceManagerHelper serviceManagerHelper, MonitorsManager monitorsManager) {
        this.serviceManagerHelper = serviceManagerHelper;
        this.monitorsManager = monitorsManager;
    }

    /**
     * Replaces any labels creator set before; the last call wins.
     */
    public ServiceManagerMonitorBuilder withLabels(String[] labels) {
        this.labelsCreator = new FixedLabelsCreator(labels);
        return this;
    }

    public ServiceManagerMonitorBuilder withLabelsCreator(LabelsCreator creator) {
        this.labelsCreator = creator;
        return this;
    }

    public ServiceManagerMonitorBuilder withServiceGlobalId(String serviceGlobalId) {
        this.serviceGlobalId = serviceGlobalId;
        return this;
    }

    public ServiceManagerMonitorBuilder withType(String type) {
        this.type = type;
        return this;
    }

    public ServiceManagerMonitorBuilder withOperationName(String operationName) {
        this.operationName = operationName;
        return this;
    }

    /**
     * The varargs array is kept and later passed to the operation call as it is.
     */
    public ServiceManagerMonitorBuilder withParams(Object... params) {
        this.params = params;
        return this;
    }

    public ServiceManagerMonitorBuilder withSignature(String... signature) {
        this.signature = signature;
        return this;
    }

    public ServiceManagerMonitorBuilder withAttributeName(String attributeName) {
        this.attributeName = attributeName;
        return this;
    }

    public ServiceManagerMonitorBuilder withTransformer(MonitorResultTransformer transformer) {
        this.transformer = transformer;
        return this;
    }

    public NumericMonitTaskExecutor build() {
        // An attribute monitor must not also carry operation settings, e.g. an attribute name plus
        // params makes Spring's Assert throw IllegalArgumentException; operation mode is not
        // checked further here.
        Assert.isTrue(attributeName == null || (signature == null && params == null && operationName == null));
        final LabelsCreator labelsCreatorToUse;
        // The creator is fixed in a local here, so calling withLabels after build does not affect
        // this executor.
        if (this.labelsCreator == null) {
            labelsCreatorToUse = new DefaultLabelsCreator();
        } else {
            labelsCreatorToUse = labelsCreator;
        }
        // Every build gets its own store with the default capacity, so monitors never share stored
        // results.
        final InMemoryStorage memoryStorage = new InMemoryStorage();
        final MonitTaskExecutor<Object> executor = createMonitorTaskExecutor(memoryStorage);

        return new NumericMonitTaskExecutor() {

            @Override
            public void run() {
                executor.run();
            }

            @Override
            public MonitFetcher<List<Number>> getMonitFetcher() {
                return memoryStorage;
            }

            // The table generator passes 1-based element numbers; the operation label takes
            // priority whenever an operation name is set.
            @Override
            public String getLabel(int elementNumber) {
                String result;
                if (operationName != null) {
                    result = labelsCreatorToUse.createOperationLabel(operationName, elementNumber);
                } else {
                    result = labelsCreatorToUse.createAttributeLabel(attributeName, elementNumber);
                }
                return result;
            }
        };
    }

    private MonitTaskExecutor<Object> createMonitorTaskExecutor(InMemoryStorage memoryStorage) {
        MonitTaskExecutor<Object> executor = new MonitTaskExecutor<Object>();
        // Storage writes go through NumericStorage into the in-memory store, the same object the
        // fetcher returns.
        final NumericStorage numericStorage = new NumericStorage(memoryStorage);
        executor.setMonitStorage(numericStorage);
        executor.setExecutor(createMonitExecutor());
        return executor;
    }

    private MonitExecutor<Object> createMonitExecutor() {
        final MonitorResultTransformer transformerToUse;
        // Without a transformer the raw call result is passed on through an identity transformer.
        if (transformer == null) {
            transformerToUse = new IdentityTransformer();
        } else {
            transformerToUse = transformer;
        }
        return new MonitExecutor<Object>() {

            @Override
            public Object execute() {
                Object result;
                // Attribute mode wins whenever an attribute name is set; otherwise the operation
                // is invoked with whatever params and signature were set, possibly null.
                if (attributeName == null) {
                    result = serviceManagerHelper.invokeManagerOperation(serviceGlobalId, type, operationName, params, signature);
                } else {
                    result = serviceManagerHelper.getManagerAttribute(serviceGlobalId, type, attributeName);
                }
                return transformerToUse.transform(result);
            }
        };
    }

    /**
     * Registers under a name like type.operationName or type.attributeName with a readable
     * description, and returns the identifier the monitors manager assigns.
     */
    public String buildAndRegister() {
        NumericMonitTaskExecutor executor = build();
        String name, description;
        if (operationName != null) {
            name= type + "." + operationName;
            description = "Monitor of service " + serviceGlobalId+ ", manager: "+ type+ ", operation: "+operationName;
        } else {
            name= type+"."+attributeName;
            description = "Monitor of service " + serviceGlobalId+ ", manager: "+ type+ ", attribute: "+ attributeName;
        }
        return monitorsManager.registerNewMonitor(name, description, executor);
    }

    /**
     * Makes one call and returns the transformed result without storing it or registering a
     * monitor.
     */
    public Object singleExecution() {
        MonitExecutor<Object> executor = createMonitExecutor();
        return executor.execute();
    }
}
