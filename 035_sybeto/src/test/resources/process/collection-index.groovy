// Adds a collection of a user through the collection service (synat-collections, found through the registry at the
// system property registryUrl), waits until the collection event's flow has put it in the collection index
// (CollectionIndex) and prints the user's collections found there, as the portal's collection lists search them
// (type userCollection, contributorUid, visibility). Argument: the user id (default u1). README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest
import pl.edu.sybeto.synat.logic.model.general.CollectionData
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole
import pl.edu.sybeto.synat.logic.services.collection.CollectionService
import pl.edu.sybeto.synat.logic.services.collection.CollectionTypes

def user = args.length > 0 ? args[0] : "u1"
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    def collections = helper.createServiceClient(CollectionService, "synat-collections")
    def index = helper.createServiceClient(FulltextIndexService, "CollectionIndex")
    def collection = new CollectionData(null, "Welding papers " + System.currentTimeMillis())
    collection.description = "Joints and seams"
    collection.visibility = CollectionVisibility.PUBLIC
    collection.setType(CollectionTypes.USERCOLLECTION)
    collection.addUser(user, CollectionRole.CREATOR)
    def id = collections.addCollection(collection, user)
    println "added collection " + id
    def format = new ResultsFormat(new FieldRequest("name", false), new FieldRequest("contributorUid", false), new FieldRequest("visibility", false))
    def query = new FulltextSearchQuery(0, 50, format, new FieldCriterion("type", "userCollection", SearchOperator.AND),
            new FieldCriterion("contributorUid", user, SearchOperator.AND), new FieldCriterion("visibility", "public", SearchOperator.AND))
    def results = index.performSearch(query)
    for (int i = 0; i < 30 && !results.results.any { it.docId == id }; i++) {
        Thread.sleep(1000)
        results = index.performSearch(query)
    }
    println "collections of " + user + " in CollectionIndex: " + results.count
    results.results.each { r -> println "  " + r.docId + " " + r.fields.collect { it.name + "=" + it.values } }
} finally {
    context.close()
}
