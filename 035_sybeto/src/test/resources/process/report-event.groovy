// Reports an event to the broker (synat-jms-broker, through the registry at the system property registryUrl), as the
// services report theirs: "profile <userId>" adds the user's profile (synat-profile) and reports its ProfileEvent;
// "annotation <recordId>" takes the stored record's document out of Index and adds an annotation of the record to
// annotation-service, which reports its AnnotationChangeEvent. The process manager's listeners start their flows
// (profileIndexing: PeopleIndex; annotationIndexing: the record's document in Index anew); the script then prints
// what the index holds for the id. README: "Processes".
import org.springframework.context.support.ClassPathXmlApplicationContext
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody
import pl.edu.sybeto.synat.api.services.connector.ServiceClientHelper
import pl.edu.sybeto.synat.api.services.index.fulltext.FulltextIndexService
import pl.edu.sybeto.synat.api.services.index.fulltext.query.FulltextSearchQuery
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.SearchOperator
import pl.edu.sybeto.synat.api.services.index.fulltext.query.criteria.impl.FieldCriterion
import pl.edu.sybeto.synat.api.services.index.fulltext.query.format.ResultsFormat
import pl.edu.sybeto.synat.api.services.profile.ProfileService
import pl.edu.sybeto.synat.api.services.profile.events.ProfileEvent
import pl.edu.sybeto.synat.api.services.spring.SynatServiceProxyFactoryBean
import pl.edu.sybeto.synat.events.EventBus
import pl.edu.sybeto.synat.api.services.connector.registry.DefaultConnectorManager
import pl.edu.sybeto.synat.api.services.connector.registry.DefaultServiceVersionComparator
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl
import pl.edu.sybeto.synat.services.jms.connector.CachedMessageConvertFactory
import pl.edu.sybeto.synat.services.jms.connector.JmsConnectionFactoryBuilder
import pl.edu.sybeto.synat.services.jms.connector.JmsTemplateBuilderImpl
import pl.edu.sybeto.synat.services.registry.proxy.JmsProxyFactory

def context = new ClassPathXmlApplicationContext("parametrized-client.xml")
try {
    def helper = context.getBean(ServiceClientHelper)
    // the event bus is reached by JMS, as platform-client.xml reaches it
    def jms = new JmsProxyFactory()
    def converters = new CachedMessageConvertFactory()
    converters.afterPropertiesSet()
    jms.messageConverterFactory = converters
    def templates = new JmsTemplateBuilderImpl()
    templates.connectionFactoryBuilder = new JmsConnectionFactoryBuilder()
    jms.jmsTemplateBuilder = templates
    def busFactory = new SynatServiceProxyFactoryBean(EventBus)
    def facade = new ServiceRegistryFacadeImpl(context.getBean("clientServiceRegistry"),
            new DefaultConnectorManager([jms]), ["jms"] as String[], new DefaultServiceVersionComparator())
    facade.applicationContext = context
    busFactory.serviceRegistry = facade
    busFactory.serviceId = "synat-jms-broker"
    busFactory.protocols = ["jms"] as String[]
    def bus = busFactory.getObject()
    def id = args[1]
    def index
    if (args[0] == "profile") {
        helper.createServiceClient(ProfileService, "synat-profile").addUserProfile(id)
        bus.reportEvent(new ProfileEvent(new Date(), "synat-profile", id, false, null))
        index = helper.createServiceClient(FulltextIndexService, "PeopleIndex")
    } else {
        index = helper.createServiceClient(FulltextIndexService, "Index")
        index.deleteDocuments(id)
        helper.createServiceClient(AnnotationService, "annotation-service").addAnnotation(
                new Annotation("a-" + System.currentTimeMillis(), "new", "public", "comment", new AnnotationBody("text", "Well written")), id, "u1")
    }
    println (args[0] == "profile" ? "reported profile event of " + id : "took " + id + " out of Index, added an annotation of it")
    def query = new FulltextSearchQuery(0, 1, new ResultsFormat(), new FieldCriterion("id", id, SearchOperator.AND))
    def results = index.performSearch(query)
    for (int i = 0; i < 20 && results.count == 0; i++) {
        Thread.sleep(1000)
        results = index.performSearch(query)
    }
    println "documents of " + id + ": " + results.count
} finally {
    context.close()
}
