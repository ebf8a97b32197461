/*
 * Creates, checks, upgrades and drops the Mongo collection holding flow definitions.
 * initializeResources creates the collection if absent, then runs the hashing element upgrade and
 * makes sure two named ascending indexes exist, one on contentHash and one on flowName.
 * upgradeResources repeats the last two steps without creating the collection. validateResources
 * reports NOT_INITIALIZED when the collection is missing, NEEDS_UPGRADE when the hashing manager
 * or either index needs work, and VALID otherwise. Index presence is always judged by index name
 * alone.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.IndexOperations;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.index.Index;
import org.springframework.data.mongodb.core.index.IndexInfo;

import pl.edu.sybeto.synat.api.services.ServiceResourceLifecycleAware;
import pl.edu.sybeto.synat.common.ResourcesValidationResult;
import pl.edu.sybeto.synat.services.process.flow.mongo.HashingElementManager;

/**
 * This service manages resources required by mongo flow tables. Major role of
 * this service is management of index on key columns
 * 
 * 
 */
public class FlowResourcesManager implements ServiceResourceLifecycleAware {
    
    /**
     * Index names that upgradeIndexes creates and indexNotExists looks up; renaming one makes an
     * existing index invisible to the check.
     */
    private static final String CONTENT_HASH_INDEX = "contentHashIndex";
    private static final String FLOW_NAME_INDEX = "flowNameIndex";
    
    @Autowired
    private MongoTemplate mongoTemplate;

    @Resource(name = "collectionName")
    private String collectionName;
    
    @Autowired
    private HashingElementManager hashingElementManager;

    @Override
    public void initializeResources() {
        // The existence check lets repeated initialization skip creating a collection that is
        // already there.
        if (!mongoTemplate.collectionExists(collectionName)) {
            mongoTemplate.createCollection(collectionName);
        }
        // Runs before the indexes are ensured, both here and in upgradeResources.
        hashingElementManager.upgrade();
        upgradeIndexes();
    }

    @Override
    public void upgradeResources() {
        hashingElementManager.upgrade();
        upgradeIndexes();
    }

    @Override
    public ResourcesValidationResult validateResources() {
        ResourcesValidationResult.RESULT result;
        // A missing collection is reported first, before any upgrade check runs against it.
        if (!mongoTemplate.collectionExists(collectionName)) {
            result = ResourcesValidationResult.RESULT.NOT_INITIALIZED;
        } else if (hashingElementManager.needsUpgrade() || needsUpgradeIndexes()) {
            result = ResourcesValidationResult.RESULT.NEEDS_UPGRADE;
        } else {
            result = ResourcesValidationResult.RESULT.VALID;
        }
        // FIXME fix messages passing in ResourcesValidationResult - what they should
        // hold
        return new ResourcesValidationResult(result, new String[0]);
    }

    @Override
    public void dropResources() {
        // Dropping the collection removes its documents and its indexes together.
        mongoTemplate.dropCollection(collectionName);
    }

    // ------------------------ PRIVATE --------------------------

    private void upgradeIndexes() {
        // Each index is created only when no index of that name is listed, so calling this again
        // leaves existing indexes alone.
        if (indexNotExists(CONTENT_HASH_INDEX)) {
            IndexOperations indexOps = mongoTemplate.indexOps(collectionName);
            indexOps.ensureIndex(new Index()
                .on(FlowMappingConstants.CONTENT_HASH_KEY, Sort.Direction.ASC)
                .named(CONTENT_HASH_INDEX)
            );
        }
        if(indexNotExists(FLOW_NAME_INDEX)) {
            IndexOperations indexOps = mongoTemplate.indexOps(collectionName);
            indexOps.ensureIndex(new Index()
                .on(FlowMappingConstants.FLOW_NAME_KEY, Sort.Direction.ASC)
                .named(FLOW_NAME_INDEX)
            );
        }
    }

    /**
     * Reads the full index list on every call and compares names; returns true when no index has
     * the given name.
     */
    private boolean indexNotExists(String name) {
        IndexOperations indexOps = mongoTemplate.indexOps(collectionName);
        List<IndexInfo> indexes = indexOps.getIndexInfo();
        for (IndexInfo indexInfo : indexes) {
            if (name.equals(indexInfo.getName())) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when either named index is missing, matching what upgradeIndexes would create.
     */
    private boolean needsUpgradeIndexes() {
        return indexNotExists(CONTENT_HASH_INDEX) || indexNotExists(FLOW_NAME_INDEX);
    }
}
