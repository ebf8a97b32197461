package pl.edu.sybeto.synat.services.registry.local;

import java.util.List;

import org.springframework.core.task.TaskExecutor;

import pl.edu.sybeto.synat.api.services.registry.ConnectorManager;
import pl.edu.sybeto.synat.api.services.registry.model.ServiceDescriptor;

/**
 * Executor reading container informations from various sources specified in configuration of registry.
 * 
 */
public class ContainerInfoReaderExecutor {
    
    /**
     * Connector manager used to do connecting to container. 
     */
    private final ConnectorManager connectorManager;
    
    /**
     * Listener which will gather all informations from container and all event related with obtaining container data.
     */
    private final ContainerInfoListener listener;
    
    /**
     * Task executor which is used to do all connecting to containers in asynchronous way.
     */
    private final TaskExecutor taskExecutor;
    
    /**
     * Data holder which stores container descriptors declared in configuration.
     */
    private final RegistryDataHolder registryDataHolder;
    
    
    /**
     * Constructor allowing to create instance of container information executor.
     * 
     * @param connectorManager connector manager used to do connecting to container
     * @param registryDataHolder data holder which stores container descriptors declared in configuration.
     * @param listener listener which will gather all informations from container and all event related with obtaining
     * container data
     * @param taskExecutor task executor which is used to do all connecting to containers in asynchronous way.
     */
    public ContainerInfoReaderExecutor(ConnectorManager connectorManager, RegistryDataHolder registryDataHolder,
            ContainerInfoListener listener, TaskExecutor taskExecutor) {
        this.connectorManager = connectorManager;
        this.registryDataHolder = registryDataHolder;
        this.listener = listener;
        this.taskExecutor = taskExecutor;
    }
    
    
    public void execute() {
        executeInternal(true);
    }
    
    /**
     * Reads each container on the task executor, again every second while it does not answer (at
     * most two minutes): a container that deploys the registry answers once it has deployed all its
     * services, at its start (when it begins to listen) as at a restart (which it holds until done).
     */
    public void executeUntilAnswered() {
        for (ServiceDescriptor serviceDescriptor : registryDataHolder.getAllContainersDescription()) {
            final ContainerInfoReader containerInfoReader = new ContainerInfoReader(connectorManager, serviceDescriptor, listener);
            taskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int attempt = 1; !containerInfoReader.read() && attempt < 120; attempt++) {
                            Thread.sleep(1000);
                        }
                    } catch (InterruptedException e) {
                        // the registry stops
                        Thread.currentThread().interrupt();
                    }
                }
            });
        }
    }
    
    /**
     * When useTaskExecutor is false, containers are queried one after another on the calling
     * thread, so the registry data is filled in before this method returns. When it is true, this
     * method returns at once and the data arrives later.
     */
    protected void executeInternal(boolean useTaskExecutor) {
        List<ServiceDescriptor> serviceContainerDescriptions = registryDataHolder.getAllContainersDescription();
        // An empty container list starts no readers and leaves the registry data unchanged.
        for (ServiceDescriptor serviceDescriptor : serviceContainerDescriptions) {
            // A new reader is built for each container so that the descriptor and its result stay
            // tied to that one container.
            ContainerInfoReader containerInfoReader = new ContainerInfoReader(connectorManager, serviceDescriptor, listener);
            if (useTaskExecutor) {
                taskExecutor.execute(containerInfoReader);
            } else {
                containerInfoReader.run();
            }
        }
    }
}
