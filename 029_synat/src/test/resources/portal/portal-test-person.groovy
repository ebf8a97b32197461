// Ties a contribution (an author of a stored element, id "number@elementId") to a person of the container's people
// graph, as the coansys import ties disambiguated authors: through the service "people-graph-index" that the registry
// finds (system property registryUrl). The record event flow puts the contribution's identity into the graph a few
// seconds after the record is stored; the script waits for it. Arguments: person id and contribution id (defaults
// graph-person-1 and 1@bwmeta1.element.portal-test-article-0001). Prints the person that "person-finder" then gives
// for the contribution. README: portal.
import org.springframework.context.support.ClassPathXmlApplicationContext
import com.google.common.base.Optional
import com.google.common.collect.ImmutableSetMultimap
import pl.edu.sybeto.synat.api.neo4j.people.PeopleIndexService
import pl.edu.sybeto.synat.api.neo4j.people.util.PersonFinder
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper

def personId = args.length > 0 ? args[0] : "graph-person-1"
def contributionId = args.length > 1 ? args[1] : "1@bwmeta1.element.portal-test-article-0001"
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def clients = context.getBean(ServiceClientHelper)
    PeopleIndexService graph = clients.createServiceClient(PeopleIndexService, "people-graph-index")
    for (int i = 0; i < 60 && graph.fetchIdentity(contributionId, Optional.absent()) == null; i++) {
        Thread.sleep(500)
    }
    graph.addIdentitiesToPersons(ImmutableSetMultimap.of(personId, contributionId), Optional.absent())
    println contributionId + " -> " + clients.createServiceClient(PersonFinder, "person-finder").findByContribution(contributionId)
} finally {
    context.close()
}
