// Writes a record through the older Store API (service YRecordStore, one batch: record, tag, a text
// and a stream part) and reads it back through it and through the StatelessStore of service Store
// (system property registryUrl, default the README's container). README: "Record store".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.store.*
import pl.edu.sybeto.synat.api.services.store.model.*

def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    Store ystore = helper.createServiceClient(Store, "YRecordStore")
    StatelessStore store = helper.createServiceClient(StatelessStore, "Store")
    def id = new YRecordId("ystore-check-" + System.currentTimeMillis())
    ystore.beginBatch()
    ystore.addRecord(id)
    ystore.addTags(id, "objectClass:ystore-check")
    ystore.attachPart(id, Store.PartType.SOURCE, "metadata.xml", "<y/>", "mime:text/xml")
    ystore.attachPart(id, Store.PartType.SOURCE, "file.bin", new ByteArrayInputStream("binary content".bytes), "mime:application/octet-stream")
    ystore.commitBatch()
    def y = ystore.fetchRecord(id)
    println "YRecordStore: " + id.uid + " tags=" + y.tags + " parts=" + y.parts.keySet() + " file.bin=" + new String(y.parts["file.bin"].contentAsStream.bytes)
    def r = store.fetchRecord(new RecordId(id.uid))
    println "Store: " + id.uid + " tags=" + r.tags + " metadata.xml=" + r.getPart("metadata.xml").textContent
    println "YRecordStore list objectClass:ystore-check = " + ystore.listRecords(new YRecordConditions().withTags("objectClass:ystore-check"), 10).items
} finally {
    context.close()
}
