<@c.page "title.definition">
<#if importDefinition??>
<#assign d = importDefinition>
<dl><dt><@spring.message "definition.id"/></dt><dd>${d.id}</dd>
<dt><@spring.message "definition.name"/></dt><dd>${d.name!""}</dd>
<dt><@spring.message "definition.description"/></dt><dd>${d.description!""}</dd>
<dt><@spring.message "definition.dataSet"/></dt><dd>${d.dataSetId!""}</dd>
<dt><@spring.message "definition.dataSource"/></dt><dd>${d.dataSourceId!""}<ul><#list d.dataSourceConfiguration?keys as k><li>${k} = ${d.dataSourceConfiguration[k]}</li></#list></ul></dd>
<dt><@spring.message "definition.dataConverter"/></dt><dd>${d.dataConverterId!""}<ul><#list d.dataConverterConfiguration?keys as k><li>${k} = ${d.dataConverterConfiguration[k]}</li></#list></ul></dd>
<dt><@spring.message "definition.triggerConversion"/></dt><dd>${(d.triggerConversionAfterImport!false)?string}</dd>
<dt><@spring.message "definition.triggerIndexing"/></dt><dd>${d.triggerIndexingAfterImport!""}</dd></dl>
<p><a href="${rc.contextPath}/processes/${d.id}/startImport"><@spring.message "definition.startImport"/></a>
 | <a href="${rc.contextPath}/processes/${d.id}/startConverter"><@spring.message "definition.startConversion"/></a>
 | <a href="${rc.contextPath}/definitionRegistry/${d.id}/edit"><@spring.message "form.edit"/></a></p>
<h2><@spring.message "definition.imports"/></h2>
<table><@c.statusHead/><#list importProcesses![] as s><@c.statusRow s, d.id/></#list></table>
<h2><@spring.message "definition.conversions"/></h2>
<table><@c.statusHead/><#list conversionProcesses![] as s><@c.statusRow s, d.id/></#list></table>
<#else><p><@spring.message "definition.notFound"/></p></#if>
</@c.page>
