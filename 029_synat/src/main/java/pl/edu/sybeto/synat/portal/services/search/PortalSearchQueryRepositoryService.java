package pl.edu.sybeto.synat.portal.services.search;

public interface PortalSearchQueryRepositoryService {
}
