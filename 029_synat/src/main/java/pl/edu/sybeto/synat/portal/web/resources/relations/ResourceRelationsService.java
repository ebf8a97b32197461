package pl.edu.sybeto.synat.portal.web.resources.relations;

public interface ResourceRelationsService {
}
