package pl.edu.sybeto.synat.services.process;

/**
 * Holds the id of the process the current thread works for.
 */
public class ProcessIdentifierHolder {

    private final ThreadLocal<String> processId = new InheritableThreadLocal<String>();

    public String getProcessId() {
        return processId.get();
    }

    public void setProcessId(String id) {
        processId.set(id);
    }
}
