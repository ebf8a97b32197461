package pl.edu.sybeto.synat.logic.services.audit;

import pl.edu.sybeto.model.bwmeta.y.YElement;

/**
 * Records views of resources and downloads of their content in the audit.
 */
public interface ResourceAudit {

    void resourceVisit(String eventType, YElement yElement);

    void contentDownload(String elementId, String partId, boolean viewOnline);
}
