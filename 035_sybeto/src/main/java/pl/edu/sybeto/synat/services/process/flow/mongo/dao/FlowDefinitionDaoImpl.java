/*
 * Implements flow definition storage on a Spring MongoTemplate, with every operation aimed at the
 * single collection whose name is injected as the "collectionName" bean. Lookups and removals
 * build a Query on the field names in FlowMappingConstants. The two "without hash" methods share
 * the same field-absence filter, so their count and list agree at the moment each runs.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

import com.mongodb.DBObject;
import com.mongodb.MongoException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.mongodb.core.DocumentCallbackHandler;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import pl.edu.sybeto.synat.services.process.flow.mongo.model.FlowDefinitionElement;

/**
 * Implementation of {@link FlowDefinitionDao}.
 * 
 * 
 */
public class FlowDefinitionDaoImpl implements FlowDefinitionDao {

    /**
     * Injected by Spring, so the DAO works only inside a container that provides these beans.
     */
    @Autowired
    private MongoTemplate mongoTemplate;

    @Resource(name = "collectionName")
    private String collectionName;
     
    @Override
    public void save(FlowDefinitionElement flowDef) {
        // MongoTemplate.save inserts the element or replaces the document with the same _id, so
        // saving an existing flowId overwrites it.
        mongoTemplate.save(flowDef, collectionName);
    }

    @Override
    public List<FlowDefinitionElement> findByContentHash(String hash) {
        Query query = new Query();
        // Matches on contentHash with an equality test, so several elements sharing one hash all
        // come back in the returned list.
        query.addCriteria(Criteria.where(FlowMappingConstants.CONTENT_HASH_KEY).is(hash));

        return mongoTemplate.find(query, FlowDefinitionElement.class, collectionName);
    }

    @Override
    public FlowDefinitionElement findById(String id) {
        return mongoTemplate.findById(id, FlowDefinitionElement.class, collectionName);
    }

    @Override
    public List<String> findAllIds() {
        Query query = new Query();
        // Projects only _id, so each document delivered to the handler carries just its key.
        query.fields().include(FlowMappingConstants.FLOW_ID_KEY);
        
        // FIXME Kontrola typow i wyjatkow
        final List<String> results = new ArrayList<String>();
        DocumentCallbackHandler dch = new DocumentCallbackHandler() {

            @Override
            public void processDocument(DBObject dbObject) throws MongoException, DataAccessException {

                // FIXME jaki mamy typ dla id?
                Object object = dbObject.get(FlowMappingConstants.FLOW_ID_KEY);
                // toString turns whatever type the stored _id has into a String.
                results.add(object.toString());

            }
        };

        // The handler is called once per matching document and fills results; the list is complete
        // only after this call returns.
        mongoTemplate.executeQuery(query, collectionName, dch);
        return results;
    }

    @Override
    public void removeById(String difId) {
        Query query = new Query();
        // Removes by _id equality, and _id is unique in a Mongo collection, so at most one
        // document goes.
        query.addCriteria(Criteria.where(FlowMappingConstants.FLOW_ID_KEY).is(difId));

        mongoTemplate.remove(query, collectionName);
    }
    
    @Override
    public long findFlowsCountWithoutHash(){
        Query query = new Query();
        // exists(false) matches only documents with no contentHash field; a document holding an
        // explicit null value still has the field and is not matched.
        query.addCriteria(Criteria.where(FlowMappingConstants.CONTENT_HASH_KEY).exists(false));
        return mongoTemplate.count(query,collectionName);
    }
    
    @Override
    public List<FlowDefinitionElement> findFlowsWithoutHash(){
        Query query = new Query();
        query.addCriteria(Criteria.where(FlowMappingConstants.CONTENT_HASH_KEY).exists(false));
        return mongoTemplate.find(query,FlowDefinitionElement.class,collectionName);
    }
}
