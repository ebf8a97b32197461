// The coansys route of the authorship suggestions (flow authorshipCoansysSuggestions) on input made here: the
// user's profile is added (synat-profile; its event flow makes the user a user of the people graph), two records with
// the contributor "Ewa Nowak" (number 0), in the first given to the user, are stored (their event flow puts them into
// the graph), both identities are tied to one person of the graph (people-graph-index, as the coansys import does),
// then the user's authorship of the first is requested and confirmed in authorship-service; its AuthorshipEvent
// starts the flow, and the script prints the user's suggestions packages. Argument: the user id (default u1).
// Registry at the system property registryUrl. README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import com.google.common.base.Optional
import com.google.common.collect.HashMultimap
import pl.edu.sybeto.model.bwmeta.y.*
import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.profile.ProfileService
import pl.edu.sybeto.synat.api.services.store.StatelessStore
import pl.edu.sybeto.synat.logic.document.model.api.Document
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery

def user = args.length > 0 ? args[0] : "u1"
def stamp = System.currentTimeMillis()
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    def store = helper.createServiceClient(StatelessStore, "Store")
    def graph = helper.createServiceClient(PeopleIndexService, "people-graph-index")
    def authorships = helper.createServiceClient(AuthorshipService, "authorship-service")
    helper.createServiceClient(ProfileService, "synat-profile").addUserProfile(user)
    for (int i = 0; i < 30 && graph.fetchPerson(user, Optional.absent()) == null; i++) {
        Thread.sleep(1000)
    }
    def ids = ["bwmeta1.element.coansys-a-" + stamp, "bwmeta1.element.coansys-b-" + stamp]
    ids.eachWithIndex { id, i ->
        def element = new YElement(id)
        element.addName(new YName(YLanguage.English, "Weld seams " + i, "canonical"))
        def author = new YContributor("author", false).setContributorId("0").addName(new YName(YLanguage.English, "Ewa Nowak", "canonical"))
        element.addContributor(i == 0 ? author.setIdentity(user) : author)
        DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(id, element), null)
    }
    for (int i = 0; i < 30 && ids.any { graph.fetchIdentity("0@" + it, Optional.absent()) == null }; i++) {
        Thread.sleep(1000)
    }
    def person = HashMultimap.create()
    ids.each { person.put("person-" + stamp, "0@" + it) }
    graph.addIdentitiesToPersons(person, Optional.absent())
    println "stored " + ids + ", identities 0@... of person-" + stamp + " in the graph"

    def requested = authorships.requestAuthorship(user, ids[0], 0, "Ewa Nowak", "author", "mine").result
    def confirmed = authorships.confirmAuthorship("admin", "confirmed", requested.id)
    println "authorship " + confirmed.id + " of " + user + ": " + confirmed.status

    def packages = new SuggestionsPackageQuery()
    packages.userId = user
    def page = authorships.fetchSuggestionPackages(packages)
    for (int i = 0; i < 30 && page.result.isEmpty(); i++) {
        Thread.sleep(1000)
        page = authorships.fetchSuggestionPackages(packages)
    }
    page.result.each { p ->
        println "package " + p.id + " " + p.type + " from '" + p.suggestionProviderId + "' (" + p.status + "): " +
            p.suggestions.collect { it.documentId + " author " + it.authorNoInDocument + " " + it.authorNameInDocument }
    }
} finally {
    context.close()
}
