package pl.edu.sybeto.synat.logic.services.audit;

import java.util.Map;

import pl.edu.sybeto.synat.api.services.audit.Audit2Service;

/**
 * An audit that keeps the last event given to it, for checking what the portal audit sends.
 */
public class Audit2MockService implements Audit2Service {

    private Map<String, String> map;

    @Override
    public void audit(Map<String, String> event) {
        // Keeps the caller's map itself, so later changes to it show through getMap.
        this.map = event;
    }

    /**
     * null before the first event.
     */
    public Map<String, String> getMap() {
        return map;
    }
}
