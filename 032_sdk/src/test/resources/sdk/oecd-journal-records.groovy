// Stores the elements of oecd-journal-records.xml (next to this script; run from the project root) in the
// record store of the README's container, each as a document tagged with the level of each of its
// structures (hierarchyLevel:<hierarchy>=<current level>, the tag OecdEnricher lists), through the store
// client that the registry finds by the id "Store" (system property registryUrl), and prints what it
// stored. README: users section, OecdEnricher.
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.model.bwmeta.y.YExportable
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.store.StatelessStore
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers
import pl.edu.sybeto.synat.logic.document.model.api.Document
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder

def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def store = context.getBean(ServiceClientHelper).createServiceClient(StatelessStore, "Store")
    def repository = DefaultDocumentRepositoryBuilder.buildRepository(store)
    def reader = SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y)
    // run from the project root
    def xml = new File("032_sdk/src/test/resources/sdk/oecd-journal-records.xml").getText("UTF-8")
    for (YExportable element : reader.read(xml)) {
        def document = new Document<YExportable>(element.id, element)
        for (structure in element.structures) {
            document.addTagByKey("hierarchyLevel", structure.hierarchy + "=" + structure.current.level)
        }
        repository.storeDocument(document, null)
        println "stored " + element.id + " " + store.fetchRecord(new pl.edu.sybeto.synat.api.services.store.model.RecordId(element.id)).tags
    }
} finally {
    context.close()
}
