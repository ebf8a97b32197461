// Starts a flow of the container's process manager (service ProcessManager, found through the registry at the
// system property registryUrl) by its id, as the console's process screens do, waits for its end and prints its
// statistics. Arguments: the flow id (none: lists the flow ids), then its start parameters as name=value. README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.process.ProcessManager

def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def manager = context.getBean(ServiceClientHelper).createServiceClient(ProcessManager, "ProcessManager")
    if (args.length == 0) {
        println "flows: " + manager.listFlowDefinitions()
        return
    }
    def parameters = new HashMap<String, String>()
    args.drop(1).each { parameters.put(it.substring(0, it.indexOf('=')), it.substring(it.indexOf('=') + 1)) }
    def processId = manager.start(args[0], parameters)
    def stats = manager.getProcessStats(processId)
    while (!stats.status.isEnded()) {
        Thread.sleep(500)
        stats = manager.getProcessStats(processId)
    }
    println "process " + processId + " of " + args[0] + ": " + stats.status + ", processed " + stats.processedElements + ", errors " + Arrays.toString(stats.exceptions)
} finally {
    context.close()
}
