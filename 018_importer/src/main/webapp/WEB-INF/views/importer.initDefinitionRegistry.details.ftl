<@c.page "title.initDefinition">
<#if importInitDefinition??>
<#assign d = importInitDefinition>
<dl><dt><@spring.message "definition.id"/></dt><dd>${d.id}</dd>
<dt><@spring.message "definition.name"/></dt><dd>${d.name!""}</dd>
<dt><@spring.message "initDefinition.trigger"/></dt><dd>${d.triggeringPolicyId!""}<ul><#list d.triggerConfiguration?keys as k><li>${k} = ${d.triggerConfiguration[k]}</li></#list></ul></dd>
<dt><@spring.message "initDefinition.importDefinition"/></dt><dd>${d.importDefinition!""}</dd>
<dt><@spring.message "initDefinition.state"/></dt><dd><#if state??><@spring.message "initDefinition.registered"/><ul><#list state?keys as k><li>${k} = ${c.str(state[k]!"")}</li></#list></ul><#else><@spring.message "initDefinition.notRegistered"/></#if></dd></dl>
<p><a href="${rc.contextPath}/triggers/${d.id}/register"><@spring.message "initDefinition.register"/></a>
 | <a href="${rc.contextPath}/triggers/${d.id}/unregister"><@spring.message "initDefinition.unregister"/></a></p>
<#else><p><@spring.message "definition.notFound"/></p></#if>
</@c.page>
