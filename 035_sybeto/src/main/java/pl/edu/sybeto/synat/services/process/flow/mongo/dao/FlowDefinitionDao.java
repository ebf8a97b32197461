/*
 * Declares the storage operations for flow definition elements: saving, lookup by id or content
 * hash, listing every id, removal by id, and finding or counting elements that lack a content
 * hash.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

import java.util.List;

import pl.edu.sybeto.synat.services.process.flow.mongo.model.FlowDefinitionElement;

/**
 * Basic dao for supporting flow store service operations.
 * 
 * 
 */
public interface FlowDefinitionDao {

    void save(FlowDefinitionElement flowDef);

    List<FlowDefinitionElement> findByContentHash(String hash);

    FlowDefinitionElement findById(String id);

    List<String> findAllIds();

    void removeById(String difId);
    
    long findFlowsCountWithoutHash();
    
    List<FlowDefinitionElement> findFlowsWithoutHash();
}
