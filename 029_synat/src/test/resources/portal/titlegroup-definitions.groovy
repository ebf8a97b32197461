// Stores the title-group licence definitions of titlegroups/ (organizations.cf, entitlements.cf, titlegroups.cf, next
// to this script; run from the project root) in the record store of the README's container as the records
// "organizations", "entitlements" and "titlegroups" (tag objectClass:titlegroup-licensing-definition, part "metadata/"),
// which the portal's title-group repository reads, and the article of titlegroups/licensed-article.xml tagged
// licensingPolicy:titlegroups with its full text (part content/full-text/tg-article.txt). Through the store client that
// the registry finds by the id "Store" (system property registryUrl). README: portal.
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.model.bwmeta.y.YExportable
import pl.edu.sybeto.model.transformers.bwmeta.y.BwmetaTransformerConstants
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.store.PartType
import pl.edu.sybeto.synat.api.services.store.StatelessStore
import pl.edu.sybeto.synat.api.services.store.model.RecordId
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient
import pl.edu.sybeto.synat.application.model.bwmeta.transformers.SynatMetadataTransformers
import pl.edu.sybeto.synat.logic.document.model.api.Document
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder

def dir = "029_synat/src/test/resources/portal/titlegroups/"
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def store = context.getBean(ServiceClientHelper).createServiceClient(StatelessStore, "Store")
    def client = new DefaultStoreClient(store)
    for (name in ["organizations", "entitlements", "titlegroups"]) {
        client.createBatchBuilder().addOrReplaceRecord(new RecordId(name)).addTags("objectClass:titlegroup-licensing-definition")
            .addOrUpdateBinaryPart(PartType.SOURCE, "metadata/", new FileInputStream(dir + name + ".cf")).execute()
        def record = store.fetchRecord(new RecordId(name))
        println "stored " + name + " " + record.tags + " " + record.timestamp
    }
    def repository = DefaultDocumentRepositoryBuilder.buildRepository(store)
    def reader = SynatMetadataTransformers.BTF.getReader(BwmetaTransformerConstants.BWMETA_2_1, BwmetaTransformerConstants.Y)
    for (YExportable element : reader.read(new File(dir + "licensed-article.xml").getText("UTF-8"))) {
        def document = new Document<YExportable>(element.id, element)
        document.addTagByKey("dataset", "portal-test")
        document.addTagByKey("licensingPolicy", "titlegroups")
        repository.storeDocument(document, null)
        client.createBatchBuilder().onRecord(new RecordId(element.id)).addOrUpdateBinaryPart(PartType.SOURCE,
            "content/full-text/tg-article.txt", new ByteArrayInputStream("Full text of the licensed article.".getBytes("UTF-8")),
            "mime:text/plain").execute()
        def record = store.fetchRecord(new RecordId(element.id))
        println "stored " + element.id + " " + record.tags + " " + record.parts.keySet()
    }
} finally {
    context.close()
}
