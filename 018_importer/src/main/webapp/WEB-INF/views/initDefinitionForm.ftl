<#-- the import initiation form (add and edit): bound to "importInitDefinition" (ImportInitDefinitionForm) -->
<#macro form action>
<p><@spring.message "initDefinition.chooseTrigger"/>: <#list triggers as t><a href="?sourceId=${t.id}">${t.name!t.id}</a> </#list></p>
<form method="post" action="${rc.contextPath}${action}">
<@spring.formHiddenInput "importInitDefinition.id"/>
<@spring.formHiddenInput "importInitDefinition.triggeringPolicyId"/>
<p><@spring.message "initDefinition.trigger"/>: ${importInitDefinition.triggeringPolicyId!""}</p>
<p><label><@spring.message "definition.name"/>: <@spring.formInput "importInitDefinition.name"/></label> <@spring.showErrors "; "/></p>
<@spring.bind "importInitDefinition.importDefinitionId"/>
<p><label><@spring.message "initDefinition.importDefinition"/>: <select name="importDefinitionId"><#list importDefinitions as d><option value="${d.id}"<#if (spring.status.value!"") == d.id> selected="selected"</#if>>${d.name!d.id}</option></#list></select></label></p>
<#list availableTriggerProperties as p>
<@spring.bind "importInitDefinition.triggeringPolicyConfiguration[" + p.name + "]"/>
<p><label>${p.name}<#if p.required> *</#if>: <input type="text" name="triggeringPolicyConfiguration[${p.name}]" value="${(spring.status.value!p.defaultValue!"")?html}"/></label>
<#if spring.status.errorMessages?has_content> ${spring.status.errorMessages?join("; ")}</#if></p>
</#list>
<p><label><@spring.message "definition.otherProperties"/>:<br/><@spring.formTextarea "importInitDefinition.otherTriggeringPolicyConfiguration", "rows=\"5\" cols=\"60\""/></label></p>
<p><input type="submit" value="<@spring.message "form.save"/>"/></p>
</form>
</#macro>
