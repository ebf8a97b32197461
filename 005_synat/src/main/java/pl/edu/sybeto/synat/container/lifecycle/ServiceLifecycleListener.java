package pl.edu.sybeto.synat.container.lifecycle;

/**
 * Listener called by LifecycleManager in case of exception during
 * initliazation of services. It should be implemented by
 * Container will allow to inform system adminstrator about problem.
 *
 * <p>Class should never throw checked exceptions.
 */
public interface ServiceLifecycleListener {

    /**
     * Called when service cannot be shutting down.
     * @param serviceId
     * @param e - original exception thrown during shutting down. (stored for reporting)
     */
    public void shuttingDownFailed(String serviceId, Exception e);

    /**
     * Called when service cannot be initilzied.
     * @param serviceId
     * @param e - original exception thrown during configuration setup. (stored for reporting)
     */
    public void configurationSetupFailed(String serviceId, Exception e);

    /**
     * Called when resources of the service are in an unexpected state.
     * @param serviceId
     */
    public void incorrectStateOfResource(String serviceId);

    /**
     * Called when service cannot be initilzied.
     * @param serviceId
     * @param e - original exception thrown during resource initialzying. (stored for reporting)
     */
    public void initializeResourceFailed(String serviceId, Exception e);

    /**
     * Called when service cannot be started.
     * @param serviceId
     * @param e - original exception thrown during service initilzying. (stored for reporting)
     */
    public void startUpServiceFailed(String serviceId, Exception e);
}
