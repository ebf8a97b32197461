/*
 * Searches stored flow definitions and returns one page of summaries with a count. searchFlow
 * turns each non-blank filter of the query into an equality or regex condition, adds paging and
 * sorting only when a result order type is given, then hands the same Query to queryForFlowInfo
 * and to count. queryForFlowInfo adds a field projection to that shared Query and maps each
 * returned document into a FlowInfo. createPageable converts the first-item offset and page size
 * into a page number.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

import com.mongodb.DBObject;
import com.mongodb.MongoException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.DataAccessException;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.mongodb.core.DocumentCallbackHandler;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.query.Criteria;
import org.springframework.data.mongodb.core.query.Query;

import pl.edu.sybeto.synat.api.services.process.FlowDefinitionQuery;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.common.exception.GeneralServiceException;
import pl.edu.sybeto.synat.services.process.flow.FlowInfo;
import pl.edu.sybeto.synat.services.process.flow.FlowResultOrder;

/**
 * Implementation of {@link FlowInfoDao}.
 * 
 * 
 */
public class FlowInfoDaoImpl implements FlowInfoDao {

    @Autowired
    private MongoTemplate mongoTemplate;

    @Resource(name = "collectionName")
    private String collectionName;

    @Override
    public CountableResult<FlowInfo> searchFlow(FlowDefinitionQuery flowQuery) {

        // Blank or null values mean "no filter", so an empty query selects every flow.
        boolean hasFlowId = StringUtils.isNotBlank(flowQuery.getFlowId());
        boolean hasFlowName = StringUtils.isNotBlank(flowQuery.getFlowName());
        boolean hasRegExp = StringUtils.isNotBlank(flowQuery.getRegExp());

        Query query = new Query();
        Criteria criteria = new Criteria();
        if (hasFlowId) {
            // Each condition sits on a different key of the query document, so together they must
            // all hold.
            query.addCriteria(Criteria.where(FlowMappingConstants.FLOW_ID_KEY).is(flowQuery.getFlowId()));
        }
        if (hasFlowName) {
            query.addCriteria(Criteria.where(FlowMappingConstants.FLOW_NAME_KEY).is(flowQuery.getFlowName()));
        }
        if (hasRegExp) {
            // Mongo regex matching is unanchored, so the pattern matches if it occurs anywhere in
            // mainContext unless it carries its own anchors.
            query.addCriteria(Criteria.where(FlowMappingConstants.MAIN_CONTEXT_KEY).regex(flowQuery.getRegExp()));
        }

        query.addCriteria(criteria);

        // Without an order type there is no skip, limit or sort, and every matching flow is
        // returned.
        if (flowQuery.getResultOrder() != null && flowQuery.getResultOrder().getType() != null) {
            Pageable pageable = createPageable(flowQuery);

            query.with(pageable);
        }

        // queryForFlowInfo adds a field projection to this same query object before count runs on
        // it.
        List<FlowInfo> results = queryForFlowInfo(query);
        long totalCount = mongoTemplate.count(query, collectionName);

        return new CountableResult<FlowInfo>(results, totalCount);
    }

    private List<FlowInfo> queryForFlowInfo(Query query) {
        // Limits the fetched fields to the four that FlowInfo needs, leaving out mainContext and
        // additional resources.
        query.fields().include(FlowMappingConstants.FLOW_ID_KEY).include(FlowMappingConstants.FLOW_NAME_KEY)
                .include(FlowMappingConstants.FLOW_DESCRIPTION_KEY).include(FlowMappingConstants.MODIFICATION_TIME_KEY);

        // FIXME Kontrola typow i wyjatkow
        final List<FlowInfo> results = new ArrayList<FlowInfo>();
        DocumentCallbackHandler dch = new DocumentCallbackHandler() {

            @Override
            public void processDocument(DBObject dbObject) throws MongoException, DataAccessException {

                // Missing fields come back as null; the casts expect _id stored as a String and
                // modificationTime as a Date.
                String flowId = (String)dbObject.get(FlowMappingConstants.FLOW_ID_KEY);
                String flowName = (String)dbObject.get(FlowMappingConstants.FLOW_NAME_KEY);
                String flowDescription = (String)dbObject.get(FlowMappingConstants.FLOW_DESCRIPTION_KEY);
                Date modificationDate = (Date)dbObject.get(FlowMappingConstants.MODIFICATION_TIME_KEY);

                FlowInfo flowInfo = new FlowInfo(flowId, flowName, flowDescription, modificationDate);
                results.add(flowInfo);
            }
        };

        mongoTemplate.executeQuery(query, collectionName, dch);

        return results;
    }

    /**
     * Chooses the sort field from the order type, the direction from isAscending, and the page
     * from the offset and page size.
     */
    private Pageable createPageable(FlowDefinitionQuery flowQuery) {
        FlowResultOrder flowResultOrder = flowQuery.getResultOrder();
        FlowResultOrder.OrderType type = flowResultOrder.getType();
        String property;
        if (type == FlowResultOrder.OrderType.BY_FLOW_ID) {
            property = FlowMappingConstants.FLOW_ID_KEY;
        } else if (type == FlowResultOrder.OrderType.BY_FLOW_DATE) {
            property = FlowMappingConstants.MODIFICATION_TIME_KEY;
        } else if (type == FlowResultOrder.OrderType.BY_FLOW_NAME) {
            property = FlowMappingConstants.FLOW_NAME_KEY;
        } else {
            // Any order type other than the three handled here aborts the search with this
            // exception.
            throw new GeneralServiceException("Unsupported type of FlowResultOrder:{}.", type);
        }

        Sort.Direction direction = flowResultOrder.isAscending() ? Sort.Direction.ASC : Sort.Direction.DESC;

        Sort sort = new Sort(direction, property);

        // A null page size falls back to 20.
        int pageSize = flowQuery.getPageSize() == null ? 20 : flowQuery.getPageSize();
        // Integer division rounds the offset down to a page start, e.g. first 45 with page size 20
        // gives page 2, whose items begin at 40.
        int page = flowQuery.getFirst() / pageSize;
        return new PageRequest(page, pageSize, sort);
    }
}
