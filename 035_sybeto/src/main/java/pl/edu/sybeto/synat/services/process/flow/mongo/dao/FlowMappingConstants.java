/*
 * Field names of stored flow documents, shared by DAO filters, projections, sorting and index
 * definitions.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

public interface FlowMappingConstants {

    String FLOW_ID_KEY = "_id";
    String FLOW_NAME_KEY = "flowName";
    String MODIFICATION_TIME_KEY = "modificationTime";
    String FLOW_DESCRIPTION_KEY = "flowDescription";
    String MAIN_CONTEXT_KEY = "mainContext";
    String CONTENT_HASH_KEY = "contentHash";
}
