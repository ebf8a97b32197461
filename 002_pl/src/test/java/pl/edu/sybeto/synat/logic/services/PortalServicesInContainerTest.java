/*
 * Tests the portal services deployed in the shared container, each reached through a client that
 * the standalone registry returns for a service id. Setup first polls the container's own registry
 * over HTTP invoker until the JMS broker is registered, then sleeps two more seconds. Each test
 * writes data through one service and reads it back. The mail and issue tests poll with short
 * sleeps because their effects arrive asynchronously. Every test uses its own ids, because all
 * tests share the one running container and its stores.
 */
package pl.edu.sybeto.synat.logic.services;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertTrue;

import java.util.Collections;
import java.math.BigInteger;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

import biz.futureware.mantisconnect.AccountData;
import biz.futureware.mantisconnect.IssueNoteData;
import biz.futureware.mantisconnect.MantisConnectLocator;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import pl.edu.sybeto.synat.api.services.Service;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistry;
import pl.edu.sybeto.synat.api.services.registry.ServiceRegistryFacadeImpl;
import pl.edu.sybeto.synat.container.SharedContainer;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.logic.model.deduplication.Duplicate;
import pl.edu.sybeto.synat.logic.model.deduplication.ReportDuplicateRequest;
import pl.edu.sybeto.synat.logic.model.general.CollectionData;
import pl.edu.sybeto.synat.logic.model.general.CollectionVisibility;
import pl.edu.sybeto.synat.logic.model.general.DataSet;
import pl.edu.sybeto.synat.logic.services.collection.CollectionRole;
import pl.edu.sybeto.synat.logic.services.collection.CollectionService;
import pl.edu.sybeto.synat.logic.services.dataset.DataSetDictionary;
import pl.edu.sybeto.synat.logic.services.deduplication.DeduplicationService;
import pl.edu.sybeto.synat.logic.services.discussion.DiscussionService;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionGroup;
import pl.edu.sybeto.synat.logic.services.discussion.model.DiscussionThread;
import pl.edu.sybeto.synat.logic.services.index.cache.NearRealtimeCache;
import pl.edu.sybeto.synat.logic.services.index.cache.model.MetadataNearRealtimeCacheEntry;
import pl.edu.sybeto.synat.logic.services.index.cache.model.NearRealtimeEntryType;
import pl.edu.sybeto.synat.logic.services.messaging.HistoryMode;
import pl.edu.sybeto.synat.logic.services.messaging.MailMessagingService;
import pl.edu.sybeto.synat.logic.services.messaging.cleaner.MailCleaner;
import pl.edu.sybeto.synat.logic.services.messaging.model.Interlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.InternalUserInterlocutor;
import pl.edu.sybeto.synat.logic.services.messaging.model.IssueMailMessageData;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailMessage;
import pl.edu.sybeto.synat.logic.services.messaging.model.MailboxType;
import pl.edu.sybeto.synat.logic.services.messaging.model.sort.MailMessageOrder;
import pl.edu.sybeto.synat.logic.services.searchhistory.SearchHistoryService;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryCriteria;
import pl.edu.sybeto.synat.logic.services.searchhistory.beans.SearchHistoryItem;
import pl.edu.sybeto.synat.logic.services.suggestions.DisciplineSuggestionService;
import pl.edu.sybeto.synat.logic.services.suggestions.model.DisciplineSuggestionBean;
import pl.edu.sybeto.synat.logic.services.suggestions.query.DisciplineSuggestionQuery;

/**
 * The portal's platform services that the container deploys, each called through its HTTP invoker export by a
 * client that the standalone registry finds, on data that the test puts there.
 */
public class PortalServicesInContainerTest {

	/**
	 * The standalone registry, set once per class in findRegistry and used by client for every
	 * lookup.
	 */
	private ServiceRegistryFacadeImpl registry;

	@BeforeClass
	public void findRegistry() throws InterruptedException {
		registry = SharedContainer.registry();
		// the services report their events through the container's own registry, which reads the container every 10 s
		HttpInvokerProxyFactoryBean containerRegistry = new HttpInvokerProxyFactoryBean();
		containerRegistry.setServiceInterface(ServiceRegistry.class);
		// The endpoint of the container's registry export, built from the shared container's base
		// URL.
		containerRegistry.setServiceUrl(SharedContainer.url() + "serviceRegistry_httpinvoker");
		containerRegistry.afterPropertiesSet();
		// Checks up to 60 times with 500 ms sleeps, so about 30 s at most, and stops as soon as
		// synat-jms-broker is found with the jms argument. If the broker never appears, the loop
		// just ends and nothing fails here.
		for (int i = 0; i < 60 && ((ServiceRegistry) containerRegistry.getObject()).lookupService("synat-jms-broker", null, null,
				new String[] { "jms" }) == null; i++) {
			Thread.sleep(500);
		}
		// the issue listener retries its binding every second
		Thread.sleep(2000);
	}

	/**
	 * Looks the service up by id and interface in the standalone registry and unwraps the client
	 * from the returned handle. Each call does a fresh lookup.
	 */
	private <T extends Service> T client(String serviceId, Class<T> serviceInterface) {
		return registry.getService(serviceId, serviceInterface).getService();
	}

	@Test
	public void searchHistoryKeepsStoredSearchOfUser() {
		SearchHistoryService service = client("search-history-service", SearchHistoryService.class);
		SearchHistoryItem item = new SearchHistoryItem();
		item.setUserId("history-user");
		item.setSearchQuery("title:graphs");
		item.setSearchArea("publications");
		item.setDate(new Date());
		service.store(item);

		SearchHistoryCriteria criteria = new SearchHistoryCriteria();
		criteria.getRestrictions().setUserId("history-user");
		criteria.setOffset(0);
		criteria.setLimit(10);
		// Offset 0 and limit 10 ask for the first page. Only the first item is read, so the stored
		// search is expected to come first for that user.
		assertEquals(service.fetchSearchHistory(criteria).getItems().get(0).getSearchQuery(), "title:graphs");
	}

	@Test
	public void disciplineSuggestionIsListedForItsResource() {
		DisciplineSuggestionService service = client("discipline-suggestion-service", DisciplineSuggestionService.class);
		// Suggests one discipline, physics, for resource-1, with a comment and the suggesting
		// user.
		service.addSuggestion("resource-1", "rather physics", "suggesting-user", Collections.singleton("physics"));

		DisciplineSuggestionQuery query = new DisciplineSuggestionQuery();
		query.setResourceId("resource-1");
		DisciplineSuggestionBean suggestion = service.getSuggestions(query).getResult().get(0);
		assertEquals(suggestion.getComment(), "rather physics");
		assertEquals(suggestion.getDisciplines().size(), 1);
		// its author and date are kept, and a query by author finds it
		assertEquals(suggestion.getCreatedBy(), "suggesting-user");
		assertNotNull(suggestion.getCreationDate());
		DisciplineSuggestionQuery byAuthor = new DisciplineSuggestionQuery();
		byAuthor.setCreatedBy("suggesting-user");
		// A query by creator alone must count exactly one suggestion, which holds only while no
		// other test suggests under that user id.
		assertEquals(service.getSuggestions(byAuthor).getResult().size(), 1);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void nearRealtimeCacheKeepsAddedObject() {
		// The registry returns a raw NearRealtimeCache, so assigning the type arguments is
		// unchecked, and the annotation above silences that warning.
		NearRealtimeCache<String, MetadataNearRealtimeCacheEntry> cache = client("near-realtime-cache-collection-contents",
				NearRealtimeCache.class);
		cache.addObject("content-1", NearRealtimeEntryType.ADDED);

		MetadataNearRealtimeCacheEntry entry = cache.fetchObject("content-1");
		assertNotNull(entry);
		// The fetched entry's data id holds the raw key under which the object was added.
		assertEquals(entry.getData().getId().getRawData(), "content-1");
	}

	@Test
	public void collectionIsFetchedByTheIdItWasAddedUnder() {
		CollectionService service = client("synat-collections", CollectionService.class);
		CollectionData collection = new CollectionData();
		collection.setName("Graph papers");
		collection.setVisibility(CollectionVisibility.PUBLIC);
		// The id returned by addCollection is the only handle used to read the collection back.
		String id = service.addCollection(collection, "collecting-user");

		assertEquals(service.fetchCollection(id).getName(), "Graph papers");
	}

	@Test
	public void collectionIsEditableOnlyForItsEditor() {
		CollectionService service = client("synat-collections", CollectionService.class);
		CollectionData collection = new CollectionData();
		collection.setName("Tree papers");
		collection.setVisibility(CollectionVisibility.PUBLIC);
		// tree-editor gets the EDITOR role and tree-creator the CREATOR role. The loop checks that
		// the new collection never appears in tree-creator's editable list, so the CREATOR role
		// alone must not make it editable. An empty list also passes.
		collection.addUser("tree-editor", CollectionRole.EDITOR);
		collection.addUser("tree-creator", CollectionRole.CREATOR);
		String id = service.addCollection(collection, "tree-editor");

		for (CollectionData editable : service.listEditableCollections("tree-creator")) {
			assertTrue(!id.equals(editable.getId()), "listed as editable for a user who is no editor");
		}
	}

	@Test
	public void discussionGroupIsFetchedByTheIdItWasAddedUnder() {
		DiscussionService service = client("discussion-service", DiscussionService.class);
		// The group is passed with a null id, and the test relies on the id that addGroup returns.
		String id = service.addGroup(new DiscussionGroup(null, "Graph theory", "About graphs"), "discussing-user");

		assertEquals(service.getGroup(id).getName(), "Graph theory");
	}

	@Test
	public void postIsAddedToThreadByItsUser() {
		DiscussionService service = client("discussion-service", DiscussionService.class);
		String group = service.addGroup(new DiscussionGroup(null, "Spanning trees", "About trees"), "posting-user");
		// Makes a thread with an opening post in the new group. The post added next is fetched
		// back by its id for the same user.
		String thread = service.addThread(new DiscussionThread(null, "Kruskal", "Minimum trees"), group, "posting-user", "Who knows Kruskal?");

		String post = service.addPost(thread, "posting-user", "Sort the edges first.");

		assertEquals(service.getPost(post, "posting-user").getBody(), "Sort the edges first.");
	}

	@Test
	public void mailMessageReachesInboxOfReceiver() {
		MailMessagingService service = client("synat-mail-messaging", MailMessagingService.class);
		InternalUserInterlocutor sender = new InternalUserInterlocutor("mail-sender", "Sender");
		InternalUserInterlocutor receiver = new InternalUserInterlocutor("mail-receiver", "Receiver");
		// Mailboxes are set up for both users, and the check reads the receiver's inbox with the
		// newest message first.
		service.initializeUsersMailboxes(sender);
		service.initializeUsersMailboxes(receiver);

		service.sendMailMessage("Meeting", "Tomorrow at ten", sender, Collections.<Interlocutor> singletonList(receiver));

		assertEquals(inbox(service, receiver).get(0).getSubject(), "Meeting");
	}

	/** The cleaner goes through the users of the catalog; a message moved to the trash just now stays (30 days). */
	@Test
	public void trashCleanerKeepsMessagesYoungerThanThreshold() {
		// Adds the user to the catalog, and the returned id becomes the owner's interlocutor id.
		// The cleaner goes through catalog users, so it reaches this owner's mailboxes.
		User user = new User();
		user.setDomain("SYNAT");
		user.setIdentifiers(new HashSet<String>(Collections.singleton("trash-owner")));
		InternalUserInterlocutor owner = new InternalUserInterlocutor(client("UserCatalog", UserCatalog.class).addUser(user), "Owner");
		MailMessagingService messaging = client("synat-mail-messaging", MailMessagingService.class);
		messaging.initializeUsersMailboxes(owner);
		String trashId = messaging.getMailboxOfType(MailboxType.TRASH, owner).getId();
		// The message is saved straight into the owner's own inbox, with the owner as its only
		// receiver, and is then moved to the trash.
		messaging.saveMailMessage(messaging.getMailboxOfType(MailboxType.INBOX, owner).getId(), "Old news", "body", owner,
				Collections.<Interlocutor> singletonList(owner));
		messaging.moveMailMessage(inbox(messaging, owner).get(0).getId(), trashId);

		client("mail-messaging-cleaner", MailCleaner.class).cleanTrashes();

		// One message is still in the trash after cleaning, because it went there only moments
		// before and is younger than the threshold.
		assertEquals(messaging.countMboxMessages(trashId), Integer.valueOf(1));
	}

	/** A report goes to the issue tracker as an issue; the note that an operator adds there comes back as a reply. */
	@Test
	public void issueReportReachesTrackerAndTrackerNoteComesBackAsReply() throws Exception {
		MailMessagingService service = client("synat-mail-messaging", MailMessagingService.class);
		InternalUserInterlocutor reporter = new InternalUserInterlocutor("issue-reporter", "Reporter");
		service.initializeUsersMailboxes(reporter);
		// The report is sent on behalf of the reporter, and the returned id is the report's
		// message id.
		String reportId = service.sendReport(new IssueMailMessageData("Broken link", "The PDF link fails", "issue-reporter", "general"),
				reporter, "");

		String issueId = null;
		// Checks up to 60 times with 500 ms sleeps, about 30 s, until the report carries an id in
		// the issue_id domain. That id appears asynchronously, once the tracker has filed the
		// issue.
		for (int i = 0; i < 60 && issueId == null; i++) {
			if (service.hasMailMessageAssignedExtIdInDomain(reportId, "issue_id", HistoryMode.ALL)) {
				issueId = service.getExtIdInDomainForMailMessage(reportId, "issue_id", HistoryMode.ALL);
			} else {
				Thread.sleep(500);
			}
		}
		assertNotNull(issueId, "no issue made of the report");

		AccountData operator = new AccountData();
		operator.setId(BigInteger.valueOf(2));
		operator.setName("operator");
		IssueNoteData note = new IssueNoteData();
		note.setReporter(operator);
		note.setText("Fixed, thank you");
		// Adds the note through the tracker's SOAP interface with the portal's account, on the
		// issue whose number came back in the issue_id domain.
		new MantisConnectLocator().getMantisConnectPort(new URL("http://127.0.0.1:7580/mantis/api/soap/mantisconnect.php"))
				.mc_issue_note_add("portal", "portal", new BigInteger(issueId), note);

		boolean replied = false;
		// Reads the reporter's ten newest inbox messages every 500 ms, up to 60 times. replied
		// stays true once set, and the loop sleeps once more after finding the reply before it
		// stops.
		for (int i = 0; i < 60 && !replied; i++) {
			for (MailMessage message : inbox(service, reporter)) {
				replied |= "Fixed, thank you".equals(message.getBody());
			}
			Thread.sleep(500);
		}
		assertTrue(replied, "no reply of the tracker in the reporter's inbox");
	}

	@Test
	public void dataSetIsReadBackFromTheStore() {
		DataSetDictionary service = client("dataset-dictionary", DataSetDictionary.class);
		service.createDataSet(new DataSet("test-journals", "Test journals", "Journals of the test"));

		assertEquals(service.getDataSet("test-journals").getName(), "Test journals");
	}

	@Test
	public void reportedDuplicateIsKeptForTheStoredDocument() {
		// First writes a record dedup-doc-b to the store in one batch, so the document reported as
		// a duplicate exists there.
		new DefaultStoreClient(client("Store", StatelessStore.class)).createBatchBuilder().addRecord(new RecordId("dedup-doc-b")).execute();
		DeduplicationService service = client("deduplication-service", DeduplicationService.class);
		ReportDuplicateRequest request = new ReportDuplicateRequest();
		request.setUserId("dedup-user");
		request.setDuplicateDocumentId("dedup-doc-b");
		request.setDuplicatedDocumentId("dedup-doc-a");
		request.setNote("same article");
		Duplicate duplicate = service.reportDuplicate(request);

		// Reads the duplicate back by the id that reportDuplicate returned and checks that it
		// keeps its note.
		assertEquals(service.getOne(duplicate.getId()).getNote(), "same article");
	}

	/**
	 * Returns at most the first 10 messages of the owner's inbox, newest send date first, so index
	 * 0 is the latest message.
	 */
	private List<MailMessage> inbox(MailMessagingService service, Interlocutor owner) {
		String inboxId = service.getMailboxOfType(MailboxType.INBOX, owner).getId();
		return service.getMailboxMailMessages(inboxId, 0, 10, new MailMessageOrder(MailMessageOrder.SortBy.SEND_DATE,
				pl.edu.sybeto.synat.application.commons.SortOrder.Direction.DESCENDING));
	}
}
