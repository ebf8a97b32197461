// Record indexing flow (recordIndexing) on records made here: an article of a journal volume of a year
// with a discipline and the tags of a portal user (createdByUser, contentLastModificationUser), and a record with no
// hierarchy level; both are stored (the store's event starts the flow) and the script prints what the publication
// index (Index) finds for the fields that the portal asks for. Arguments: the user id (default u1), the discipline
// code (default d-welding). Registry at the system property registryUrl. README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.model.bwmeta.y.*
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat
import pl.edu.sybeto.synat.api.services.store.StatelessStore
import pl.edu.sybeto.synat.logic.document.model.api.Document
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder

def user = args.length > 0 ? args[0] : "u1"
def discipline = args.length > 1 ? args[1] : "d-welding"
def stamp = System.currentTimeMillis()
def journal = "bwmeta1.element.journal-" + stamp
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    def store = helper.createServiceClient(StatelessStore, "Store")
    def index = helper.createServiceClient(FulltextIndexService, "Index")
    def repository = DefaultDocumentRepositoryBuilder.buildRepository(store)

    def article = new YElement("bwmeta1.element.article-" + stamp)
    article.addName(new YName(YLanguage.English, "Creep of welded pipes " + stamp, "canonical"))
    article.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal")
        .setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article"))
        .addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Journal", journal).addName(new YName(YLanguage.English, "Welding Letters", "canonical")))
        .addAncestor(new YAncestor("bwmeta1.level.hierarchy_Journal_Year", "bwmeta1.element.year-" + stamp).addName(new YName(YLanguage.English, "2015", "canonical"))))
    article.addCategoryRef(new YCategoryRef("disciplines", discipline))
    def document = new Document<YExportable>(article.id, article)
    document.addTagByKey("createdByUser", user)
    document.addTagByKey("contentLastModificationUser", user)
    repository.storeDocument(document, null)
    def plain = new YElement("bwmeta1.element.nolevel-" + stamp)
    plain.addName(new YName(YLanguage.English, "Notes without a level " + stamp, "canonical"))
    repository.storeDocument(new Document<YExportable>(plain.id, plain), null)
    println "stored " + article.id + " (journal " + journal + ", discipline " + discipline + ", user " + user + ") and " + plain.id

    def find = { field, value ->
        def results = index.performSearch(new FulltextSearchQuery(0, 10, new ResultsFormat(), new FieldCriterion(field, value, SearchOperator.AND)))
        results.results.collect { it.docId }
    }
    for (int i = 0; i < 30 && (find("id", article.id).isEmpty() || find("id", plain.id).isEmpty()); i++) {
        Thread.sleep(1000)
    }
    println "id " + plain.id + ": " + find("id", plain.id)
    println "ancestorId___bwmeta1.level.hierarchy_Journal_Journal " + journal + ": " + find("ancestorId___bwmeta1.level.hierarchy_Journal_Journal", journal)
    println "categories " + discipline + ": " + find("categories", discipline)
    println "contributorUid " + user + ": " + find("contributorUid", user)
    println "contentLastModificationUser " + user + ": " + find("contentLastModificationUser", user)
} finally {
    context.close()
}
