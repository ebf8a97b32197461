/*
 * Downloads are added one at a time and read back as a page selected by a download query.
 */
package pl.edu.sybeto.synat.logic.services.licensing;

import pl.edu.sybeto.synat.api.services.common.Page;
import pl.edu.sybeto.synat.logic.services.licensing.beans.PublicationDownloadQuery;
import pl.edu.sybeto.synat.logic.services.licensing.model.reporting.PublicationDownload;

/**
 * Records downloads of licensed publications and lists them.
 */
public interface LicensingAuditService {

	void addPublicationDownload(PublicationDownload download);

	Page<PublicationDownload> fetchPublicationDownloads(PublicationDownloadQuery query);
}
