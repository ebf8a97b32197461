// Flow "authorshipSuggestions" on input made here: stores a publication with a DOI and two authors in the
// store (its event flow indexes it), puts into the ORCID stand-in (at the system property orcidUrl) the ORCID profile
// of an author whose works list that DOI (with the system property pbnUrl instead: into the PBN stand-in the works of
// a PBN author), starts the flow through the process manager (found through the registry at the system property
// registryUrl) with userId and orcid (or pbnId), and prints the suggestions packages that the authorship service
// (authorship-service) then holds for the user. Argument: the user id (default u1). README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.model.bwmeta.y.*
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat
import pl.edu.sybeto.synat.api.services.process.ProcessManager
import pl.edu.sybeto.synat.api.services.store.StatelessStore
import pl.edu.sybeto.synat.logic.document.model.api.Document
import pl.edu.sybeto.synat.logic.document.repository.DefaultDocumentRepositoryBuilder
import pl.edu.sybeto.synat.logic.services.authors.authorship.AuthorshipService
import pl.edu.sybeto.synat.logic.services.authors.authorship.beans.SuggestionsPackageQuery

def user = args.length > 0 ? args[0] : "u1"
def orcidUrl = System.getProperty("orcidUrl", "http://127.0.0.1:7401/")
def stamp = System.currentTimeMillis()
def orcid = "0000-0002-" + String.valueOf(stamp).substring(5, 9) + "-" + String.valueOf(stamp).substring(9, 13)
def doi = "10.5555/weld." + stamp
def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    def store = helper.createServiceClient(StatelessStore, "Store")
    def index = helper.createServiceClient(FulltextIndexService, "Index")
    def element = new YElement("bwmeta1.element.suggestions-" + stamp)
    element.addName(new YName(YLanguage.English, "Fatigue of welded seams " + stamp, "canonical"))
    element.addStructure(new YStructure("bwmeta1.hierarchy-class.hierarchy_Journal").setCurrent(new YCurrent("bwmeta1.level.hierarchy_Journal_Article")))
    element.addId(new YId("bwmeta1.id-class.DOI", doi))
    element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Jan Lis", "canonical")).setContributorId("0"))
    element.addContributor(new YContributor("author", false).addName(new YName(YLanguage.English, "Ewa Nowak", "canonical")).setContributorId("1"))
    DefaultDocumentRepositoryBuilder.buildRepository(store).storeDocument(new Document<YExportable>(element.getId(), element), null)
    def query = new FulltextSearchQuery(0, 1, new ResultsFormat(), new FieldCriterion("id", element.getId(), SearchOperator.AND))
    for (int i = 0; i < 30 && index.performSearch(query).count == 0; i++) {
        Thread.sleep(1000)
    }
    println "stored and indexed " + element.getId() + " (DOI " + doi + ")"

    def message = '<orcid-message xmlns="http://www.orcid.org/ns/orcid"><orcid-profile><orcid-identifier><path>' + orcid +
        '</path></orcid-identifier><orcid-bio><personal-details><given-names>Ewa</given-names><family-name>Nowak</family-name></personal-details></orcid-bio>' +
        '<orcid-activities><orcid-works><orcid-work><work-title><title>Fatigue of welded seams</title></work-title><work-type>journal-article</work-type>' +
        '<work-external-identifiers><work-external-identifier><work-external-identifier-type>doi</work-external-identifier-type><work-external-identifier-id>' + doi +
        '</work-external-identifier-id></work-external-identifier></work-external-identifiers><work-contributors>' +
        '<contributor><credit-name>Jan Lis</credit-name></contributor><contributor><contributor-orcid><path>' + orcid + '</path></contributor-orcid><credit-name>Ewa Nowak</credit-name></contributor>' +
        '</work-contributors></orcid-work></orcid-works></orcid-activities></orcid-profile></orcid-message>'
    def pbnUrl = System.getProperty("pbnUrl")
    def parameters = pbnUrl == null ? [userId: user, orcid: orcid] : [userId: user, pbnId: "pbn-" + stamp]
    if (pbnUrl != null) {
        message = '[{"doi": "' + doi + '", "authors": [{"pbnId": "pbn-other", "name": "Jan Lis"}, {"pbnId": "' + parameters.pbnId + '", "name": "Ewa Nowak"}]}]'
    }
    def connection = new URL(pbnUrl == null ? orcidUrl + orcid + "/orcid-profile" : pbnUrl + parameters.pbnId + "/works").openConnection()
    connection.requestMethod = "PUT"
    connection.doOutput = true
    connection.outputStream.withStream { it << message.getBytes("UTF-8") }
    println((pbnUrl == null ? "ORCID profile " + orcid : "PBN works of " + parameters.pbnId) + " put: HTTP " + connection.responseCode)

    def manager = helper.createServiceClient(ProcessManager, "ProcessManager")
    def processId = manager.start("authorshipSuggestions", parameters)
    def stats = manager.getProcessStats(processId)
    while (!stats.status.isEnded()) {
        Thread.sleep(500)
        stats = manager.getProcessStats(processId)
    }
    println "process " + processId + " of authorshipSuggestions: " + stats.status + ", processed " + stats.processedElements + ", errors " + Arrays.toString(stats.exceptions)

    def packages = new SuggestionsPackageQuery()
    packages.userId = user
    def page = helper.createServiceClient(AuthorshipService, "authorship-service").fetchSuggestionPackages(packages)
    page.result.each { p ->
        println "package " + p.id + " " + p.type + " from '" + p.suggestionProviderId + "' (" + p.status + "): " +
            p.suggestions.collect { it.documentId + " author " + it.authorNoInDocument + " " + it.authorNameInDocument }
    }
} finally {
    context.close()
}
