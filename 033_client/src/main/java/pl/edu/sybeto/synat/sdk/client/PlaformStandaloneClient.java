/*
 * Starts a Spring context from "client.xml", takes this component from it and drives the injected
 * platform services. The flow resets and re-creates a tagged store record, logs the manager
 * descriptors for the "Store" service and for the container, and then lists every MBean name on
 * each MBean server it can find. main runs runContainer inside a loop that repeats only while
 * INFINITE_RESTART is true, and pauses 10 seconds after each pass. runContainer keeps the context
 * open with a long sleep and stops and closes it in finally, whatever the outcome.
 */
package pl.edu.sybeto.synat.sdk.client;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.stereotype.Component;

import pl.edu.sybeto.synat.api.services.SynatServiceRef;
import pl.edu.sybeto.synat.api.services.annotations.AnnotationService;
import pl.edu.sybeto.synat.api.services.annotations.model.Annotation;
import pl.edu.sybeto.synat.api.services.annotations.model.AnnotationBody;
import pl.edu.sybeto.synat.api.services.container.ContainerManager;
import pl.edu.sybeto.synat.api.services.container.ServiceContainer;
import pl.edu.sybeto.synat.api.services.container.model.ContainerInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceInformation;
import pl.edu.sybeto.synat.api.services.container.model.ServiceManagerDescriptor;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultStoreClient;
import pl.edu.sybeto.synat.api.services.usercatalog.UserCatalog;
import pl.edu.sybeto.synat.api.services.usercatalog.model.User;

@Component
public class PlaformStandaloneClient {

    /**
     * The same id is used on every run, so callStore deletes any live record with this id before
     * adding it again.
     */
    private static final String RECORD_ID = "TEST_01";

    /**
     * These fields are bound by service id, not by type. "Store" is also the id that callManager
     * searches the container's service list for.
     */
    @SynatServiceRef(serviceId = "Store")
    private StatelessStore store;

    @SynatServiceRef(serviceId = "UserCatalog")
    private UserCatalog userCatalog;

    @SynatServiceRef(serviceId = "annotation-service")
    private AnnotationService annotationService;

    private static final Logger logger = LoggerFactory.getLogger(PlaformStandaloneClient.class);
    /**
     * While this is false, the do-while in main runs its body exactly once.
     */
    private static final boolean INFINITE_RESTART = false;

    @Autowired
    ContainerManager containerManager;
    @Autowired
    ServiceContainer serviceContainer;

    /**
     * Waits one second before the first store call. If that sleep is interrupted, it logs and
     * returns without touching the store. After the delete-then-add batches it fetches the record
     * again and logs each tag, which should give one line each for "A" and "B".
     */
    public void callStore() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            logger.error("Sleeping interupted", e);
            return;
        }

        RecordId id = new RecordId(RECORD_ID);
        DefaultStoreClient storeClient = new DefaultStoreClient(store);

        Record record = store.fetchRecord(id);
        // An absent or already deleted record skips the delete batch, so only a live record is
        // removed before the add.
        if (record != null && !record.isDeleted()) {
            storeClient.createBatchBuilder()
                    .deleteRecord(id)
                    .execute();
        }

        storeClient.createBatchBuilder()
                .addRecord(id)
                .addTags("A", "B")
                .execute();

        record = store.fetchRecord(id);
        Set<String> tags = record.getTags();
        for (String tag : tags) {
            logger.info("tag: {}", tag);
        }

    }

    /**
     * The loop does not break, so if several services report the id "Store", the last one in the
     * list is used. Container managers are printed only when a Store entry was found.
     */
    private void callManager() {
        ContainerInformation containerInformation = serviceContainer.getContainerInformation();
        List<ServiceInformation> serviceInformations = containerInformation.getServiceInformations();
        ServiceInformation serviceInformation = null;
        for (ServiceInformation candidate : serviceInformations) {
            ServiceDescriptor descriptorCandidate = candidate.getDescriptor();
            String serviceId = descriptorCandidate.getServiceId();
            if ("Store".equals(serviceId)) {
                serviceInformation = candidate;
            }
        }

        if (serviceInformation != null) {
            printManagers(serviceInformation.getDescriptor().getServiceId(), serviceInformation.getManagerDescriptors());
            printManagers("CONTAINER", containerInformation.getContainerManagerDescriptors());
        } else {
            logger.warn("Descriptor not found");
        }
    }

    /**
     * A null array and an empty array are treated the same and produce a single warning naming the
     * service id.
     */
    private void printManagers(String serviceId, ServiceManagerDescriptor[] serviceManagerDescriptors) {
        if (serviceManagerDescriptors == null || serviceManagerDescriptors.length == 0) {
            logger.warn("No managers for {}", serviceId);
        } else {
            for (ServiceManagerDescriptor managerDescriptor : serviceManagerDescriptors) {
                logger.warn("Manager of type [{}] has locations [{}]", managerDescriptor.getManagerType(), managerDescriptor.getServiceLocations());
            }
        }
    }

    /**
     * Adds user "1" without setting a domain, then deletes that id from "default-domain".
     */
    private void callUserCatalog() {
        logger.info("Domains: " + userCatalog.fetchDomains());
        String domain = "default-domain";

        String userId = "1";
        User user = new User();
        user.setId(userId);

        userCatalog.addUser(user);
        userCatalog.deleteUser(userId, domain);

    }

    /**
     * Posts a root annotation with body text "content" on target "X" for user "1".
     */
    private void callAnnotationService() {
        AnnotationBody body = new AnnotationBody();
        body.setContent("content");
        Annotation annotation = new Annotation("X", "Z", "A", "A", body);
        String targetId = "X";
        String userId = "1";

        annotationService.addRootAnnotation(annotation, targetId, userId);
    }

    /**
     * Exceptions from runContainer are logged and not rethrown. An interrupt during the 10-second
     * pause is ignored.
     */
    public static void main(String[] args) {
        do {
            try {
                runContainer();

            } catch (Exception e) {
                logger.error("Exception while retrieving info", e);
            }
            try {
                Thread.sleep(10000);
            } catch (InterruptedException e) {

            }
        } while (INFINITE_RESTART);
    }

    private static void runContainer() {
        // A new context is built on each call and closed in the finally block below.
        ClassPathXmlApplicationContext applicationContext = new ClassPathXmlApplicationContext("client.xml");
        try {
            PlaformStandaloneClient client = applicationContext.getBean(PlaformStandaloneClient.class);
            client.callStore();
            client.callManager();

            // This list holds the servers created through MBeanServerFactory. The platform server
            // comes from ManagementFactory and is appended to it.
            List<MBeanServer> servers = MBeanServerFactory.findMBeanServer(null);
            logger.warn("FOUND {} SERVERS", servers.size());
            MBeanServer platformServer = ManagementFactory.getPlatformMBeanServer();
            servers.add(platformServer);
            for (MBeanServer mBeanServer : servers) {
                logger.warn("MBEAN SERVER WITH {} : {}", mBeanServer.getMBeanCount(), mBeanServer);
                try {
                    // Errors for one server are caught inside the loop, so the remaining servers
                    // are still listed.
                    Object name = mBeanServer.getAttribute(MBeanServerDelegate.DELEGATE_NAME, "MBeanServerId");
                    logger.warn("MBEAN SERVER {}", name);
                    Set<ObjectName> names = mBeanServer.queryNames(null, null);
                    // Numbering starts at 1 for the log lines.
                    int cnt = 1;
                    for (ObjectName objectName : names) {
                        logger.warn("{} Name : {}", cnt++, objectName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            try {
                // Holds the context open for 1,000,000 ms, about 16.7 minutes. An interrupt logs
                // and returns, and the finally block still shuts the context down.
                Thread.sleep(1000000);
            } catch (InterruptedException e) {
                logger.error("Sleeping interupted", e);
                return;
            }
        } finally {
            // The context is stopped first and then closed, which releases its beans.
            applicationContext.stop();
            applicationContext.close();
        }
    }
}
