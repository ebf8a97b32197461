/*
 * Exposes the stateless store over HTTP as REST endpoints under a configurable
 * "${serviceRestPrefix}" path segment. Every endpoint follows the same path: the transformer
 * converts the protobuf request into domain objects, the StatelessStore does the work, and the
 * transformer converts the result back into protobuf. Both collaborators arrive through setters
 * (setTransformer and setSecureService), so both must be set before any request is served. The
 * listing and count endpoints pick the store overload that takes a paging token only when the
 * request carries one.
 */
package pl.edu.sybeto.synat.services.store.mongodb.web;

import java.util.List;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import pl.edu.sybeto.synat.api.services.security.SecureServiceAware;
import pl.edu.sybeto.synat.api.services.store.StatelessStore;
import pl.edu.sybeto.synat.api.services.store.model.Record;
import pl.edu.sybeto.synat.api.services.store.model.RecordConditions;
import pl.edu.sybeto.synat.api.services.store.model.RecordId;
import pl.edu.sybeto.synat.api.services.store.model.batch.impl.DefaultBatchBuilder;
import pl.edu.sybeto.synat.api.services.store.model.protobuf.StoreProtoModel;
import pl.edu.sybeto.synat.common.ListingResult;

@Controller
public class StoreController implements SecureServiceAware<StatelessStore> {

    /**
     * Converts between protobuf messages and store domain objects in both directions; it stays
     * null until setTransformer is called.
     */
    private StoreProtoBufServiceTransformer transformer;

    /**
     * The store that every endpoint delegates to, supplied through setSecureService rather than
     * set directly.
     */
    private StatelessStore statelessStore;

    public void setTransformer(StoreProtoBufServiceTransformer transformer) {
        this.transformer = transformer;
    }

    /**
     * Passes an empty part-path array rather than null to the store; if the store returns no
     * record, transformFromRecord maps that to a null body.
     */
    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/fetchRecord/{id}/{version}", method = RequestMethod.GET)
    public StoreProtoModel.RecordProto fetchRecordByIdAndVersion(@PathVariable("id") String id, @PathVariable("version") String version) {
        RecordId recordId = new RecordId(id, version);

        Record record = statelessStore.fetchRecord(recordId, new String[] {} );

        return transformer.transformFromRecord(record);
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/fetchRecord/{id}", method = RequestMethod.GET)
    public StoreProtoModel.RecordProto fetchRecordById(@PathVariable("id") String id) {
        // Reuses the versioned endpoint with a null version; RecordId and the store decide which
        // version that selects.
        return fetchRecordByIdAndVersion(id, null);
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/fetchRecords", method = RequestMethod.POST)
    public StoreProtoModel.RecordList fetchRecords(@RequestBody StoreProtoModel.FetchRecordRequest request) {
        List<StoreProtoModel.RecordIdProto> recordIdProtoList = request.getRecordIdList();
        List<RecordId> recordIdList = transformer.transformToRecordIdList(recordIdProtoList);

        // Converts the repeated protobuf field into the array form the store expects; an empty
        // list gives an empty array.
        String[] partPaths = request.getPartPathsList().toArray(new String[] {});

        List<Record> records = statelessStore.fetchRecords(recordIdList, partPaths);
        return transformer.transformRecordList(records);
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/serviceId", method = RequestMethod.GET)
    public String serviceId() {
        return statelessStore.getServiceId();
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/listRecordIds", method = RequestMethod.POST)
    public StoreProtoModel.RecordIdList listRecordIds(@RequestBody StoreProtoModel.RecordConditionsProto protoConditions) {
        RecordConditions conditions = transformer.transformToRecordConditions(protoConditions);
        // getLimit returns the field's protobuf default when the request leaves it unset.
        int limit = protoConditions.getLimit();

        ListingResult<RecordId> listRecords = null;
        // A previous token means the client is continuing an earlier listing; without one, the
        // first page is requested.
        if (protoConditions.hasPreviousToken()) {
            listRecords = statelessStore.listRecords(conditions, protoConditions.getPreviousToken(), limit);
        } else {
            listRecords = statelessStore.listRecords(conditions, limit);
        }
        // The result carries the ids together with the next-page token and the total count, so the
        // client can ask for the following page.
        return transformer.transformRecordIdList(listRecords);
    }

    /**
     * Same paging logic as listRecordIds, but it returns full record contents through
     * listRecordContents instead of ids only.
     */
    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/listRecords", method = RequestMethod.POST)
    public StoreProtoModel.RecordList listRecords(@RequestBody StoreProtoModel.RecordConditionsProto protoConditions) {
        RecordConditions conditions = transformer.transformToRecordConditions(protoConditions);
        int limit = protoConditions.getLimit();

        ListingResult<Record> listRecords = null;
        if (protoConditions.hasPreviousToken()) {
            listRecords = statelessStore.listRecordContents(conditions, protoConditions.getPreviousToken(), limit);
        } else {
            listRecords = statelessStore.listRecordContents(conditions, limit);
        }
        return transformer.transformRecordList(listRecords);
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/fetchRecordVersions/{recordId}", method = RequestMethod.GET)
    public StoreProtoModel.RecordIdList fetchRecordVersions(@PathVariable("recordId") String recordId) {
        List<RecordId> items = statelessStore.fetchRecordVersions(recordId);
        // Versions are not paged, so the plain list is wrapped as a single page with no next token
        // and a total equal to its size; for example, three versions give totalCount 3 and no
        // token.
        ListingResult<RecordId> result = new ListingResult(items, null, items.size());
        return transformer.transformRecordIdList(result);
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/executeBatch", method = RequestMethod.POST)
    public void executeBatch(@RequestBody StoreProtoModel.RecordModificationRequest recordModification) {
        // A fresh builder bound to the store is made for each request; the transformer fills it
        // with every modification first, and only then does execute apply them.
        DefaultBatchBuilder batchBuilder = new DefaultBatchBuilder(statelessStore);
        transformer.transformBatchFromProto(batchBuilder, recordModification);
        batchBuilder.execute();
    }

    @Override
    public void setSecureService(StatelessStore secureService) {
        // Called through SecureServiceAware to hand in the store instance that all endpoints use.
        this.statelessStore = secureService;
    }

    @ResponseBody
    @RequestMapping(value = "/${serviceRestPrefix}/count", method = RequestMethod.POST)
    public long countRecord(@RequestBody StoreProtoModel.RecordConditionsProto protoConditions) {
        // Uses the same condition conversion as the listing endpoints, but the request's limit is
        // never read here.
        RecordConditions conditions = transformer.transformToRecordConditions(protoConditions);
        long result;
        if (protoConditions.hasPreviousToken()) {
            result = statelessStore.countRecords(conditions, protoConditions.getPreviousToken());
        } else {
            result = statelessStore.countRecords(conditions);
        }
        return result;
    }

}
