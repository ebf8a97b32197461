// Starts a flow of the container's process manager (service ProcessManager, found through the registry at the system
// property registryUrl) with the given start parameters, as the console's process screens do, waits for its end and
// prints its statistics, then the rows of the HBase tables named by the system property tables (comma-separated; HBase
// Thrift at 127.0.0.1:hbase.thrift.port, default 9720+shift). Arguments: the flow id, then name=value parameters.
// README: "Coansys and audit flows".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.coansys.transformers.impl.HBaseClientThrift
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.process.ProcessManager

def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def manager = context.getBean(ServiceClientHelper).createServiceClient(ProcessManager, "ProcessManager")
    def parameters = new HashMap<String, String>()
    args.drop(1).each { def (k, v) = it.split("=", 2); parameters[k] = v }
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
def tables = System.getProperty("tables")
if (tables) {
    def client = new HBaseClientThrift("127.0.0.1", Integer.getInteger("hbase.thrift.port", 9720 + Integer.getInteger("integration.test.port.shift", 0)))
    client.openConnection()
    try {
        tables.split(",").each { table ->
            println table + ": " + (client.isTableExists(table) ? client.getRows(table, null, 100).collect { row ->
                new String(row.id) + " " + row.columns.collect { new String(it.family) + ":" + new String(it.qualifier) + "(" + it.value.length + " bytes)" } } : "no such table")
        }
    } finally {
        client.closeConnection()
    }
}
