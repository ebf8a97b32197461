// Adds a discussion group of a user through the discussion service (discussion-service, found through the registry
// at the system property registryUrl), waits until the group event's flow has put it in the group index (GroupIndex)
// and prints what the index holds for it. Argument: the user id (default u1). README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.FieldRequest
import pl.edu.sybeto.synat.logic.model.general.PersonData
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroupVisibility

def user = args.length > 0 ? args[0] : "u1"
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    def discussions = helper.createServiceClient(DiscussionService, "discussion-service")
    def index = helper.createServiceClient(FulltextIndexService, "GroupIndex")
    def word = "metallurgy" + System.currentTimeMillis()
    def group = new DiscussionGroup(null, "Welders " + word, "Talk on seams")
    group.visibility = DiscussionGroupVisibility.PUBLIC
    def id = discussions.addGroup(group, user)
    println "added group " + id
    def format = new ResultsFormat(new FieldRequest("name", false), new FieldRequest("visibility", false), new FieldRequest("membersCount", false))
    def query = new FulltextSearchQuery(0, 10, format, new FieldCriterion("name", word, SearchOperator.AND))
    def results = index.performSearch(query)
    for (int i = 0; i < 30 && results.count == 0; i++) {
        Thread.sleep(1000)
        results = index.performSearch(query)
    }
    println "groups named " + word + " in GroupIndex: " + results.count
    results.results.each { r -> println "  " + r.docId + " " + r.fields.collect { it.name + "=" + it.values } }
} finally {
    context.close()
}
