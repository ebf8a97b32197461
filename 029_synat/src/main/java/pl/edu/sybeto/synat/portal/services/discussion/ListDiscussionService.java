package pl.edu.sybeto.synat.portal.services.discussion;

public interface ListDiscussionService {
}
