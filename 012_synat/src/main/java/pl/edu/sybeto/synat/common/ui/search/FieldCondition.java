package pl.edu.sybeto.synat.common.ui.search;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Field, value and operator of the field used for search purpose
 */
public class FieldCondition {
	private String fieldName;
	private String value;
	private String operator;
	private Map<String, ConditionDescriptionBuilder> descriptionBuilders;
	
	public FieldCondition(String fieldName, String value, String operator) {
		this.fieldName = fieldName;
		this.value = value;
		this.operator = operator;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getValue() {
		return value;
	}

	public String getOperator() {
		return operator;
	}
	
	/**
	 * Get value or its descriptive representation.
	 * If there is set {@link ConditionDescriptionBuilder} to build description
	 * - descriptive value is returned. Otherwise just value.
	 * @return value or its descriptive representation
	 */
	public String getValueDescription() {
		// Falls back to the raw value when no builders are set, no builder is registered under
		// this field name, or the builder returns a blank description.
		if (descriptionBuilders != null && descriptionBuilders.get(fieldName) != null) {
			ConditionDescriptionBuilder builder = descriptionBuilders.get(fieldName);
			String description = builder.getValueDescription(value);
			if (StringUtils.isNotBlank(description)) {
				return description;
			}
		}
		return value;
	}

	/**
	 * Set up builders of value description
	 * @param descriptionBuilders to build value description
	 */
	public void setDescriptionBuilders(Map<String, ConditionDescriptionBuilder> descriptionBuilders) {
		this.descriptionBuilders = descriptionBuilders;
	}

	@Override
	public String toString() {
		// Reflection includes every field, so the descriptionBuilders map is printed as well.
		return ToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
	}	
}
