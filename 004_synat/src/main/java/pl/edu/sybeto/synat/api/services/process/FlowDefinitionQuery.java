/*
 * Holds the filters, order and paging of a flow definition search as a mutable bean; every field
 * starts unset, so first starts at 0 and the other fields at null.
 */
package pl.edu.sybeto.synat.api.services.process;

import java.io.Serializable;

import pl.edu.sybeto.synat.services.process.flow.FlowResultOrder;

/**
 * Query for flow definitions: by id, name or a regular expression over the flow context, with
 * paging and order.
 */
public class FlowDefinitionQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	private String flowId;

	private String flowName;

	private String regExp;

	private FlowResultOrder resultOrder;

	/**
	 * Offset of the first result; it is 0 when never set.
	 */
	private int first;

	/**
	 * Boxed, so it can be null when no page size was given, unlike first, which cannot be null.
	 */
	private Integer pageSize;

	public String getFlowId() {
		return flowId;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public String getFlowName() {
		return flowName;
	}

	public void setFlowName(String flowName) {
		this.flowName = flowName;
	}

	public String getRegExp() {
		return regExp;
	}

	public void setRegExp(String regExp) {
		this.regExp = regExp;
	}

	public FlowResultOrder getResultOrder() {
		return resultOrder;
	}

	public void setResultOrder(FlowResultOrder resultOrder) {
		this.resultOrder = resultOrder;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
}
