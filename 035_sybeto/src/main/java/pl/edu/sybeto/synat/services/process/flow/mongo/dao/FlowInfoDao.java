/*
 * Declares a search over stored flow definitions that returns short flow summaries together with a
 * total count.
 */
package pl.edu.sybeto.synat.services.process.flow.mongo.dao;

import pl.edu.sybeto.synat.api.services.process.FlowDefinitionQuery;
import pl.edu.sybeto.synat.common.CountableResult;
import pl.edu.sybeto.synat.services.process.flow.FlowInfo;

/**
 * Dao for supporting info about flow definition.
 * 
 * 
 */
public interface FlowInfoDao {

    CountableResult<FlowInfo> searchFlow(FlowDefinitionQuery flowQuery);

}
