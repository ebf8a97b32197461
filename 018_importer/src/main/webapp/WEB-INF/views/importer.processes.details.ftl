<@c.page "title.process">
<#if stats??>
<dl><dt><@spring.message "process.id"/></dt><dd>${pid}</dd>
<dt><@spring.message "process.flow"/></dt><dd>${stats.flowId!""}</dd>
<dt><@spring.message "process.status"/></dt><dd>${stats.status!""}</dd>
<dt><@spring.message "process.start"/></dt><dd>${c.date(stats.startTime!0)}</dd>
<dt><@spring.message "process.end"/></dt><dd>${c.date(stats.endTime!0)}</dd>
<dt><@spring.message "process.processed"/></dt><dd>${stats.processedElements!""}</dd>
<dt><@spring.message "process.errors"/></dt><dd>${stats.errorsCount!""}</dd>
<dt><@spring.message "process.parameters"/></dt><dd><ul><#list (stats.parameters!{})?keys as k><li>${k} = ${stats.parameters[k]!""}</li></#list></ul></dd>
<dt><@spring.message "process.exceptions"/></dt><dd><ul><#list stats.exceptions![] as e><li>${e}</li></#list></ul></dd></dl>
<p><a href="${rc.contextPath}/processes/logs/${pid}"><@spring.message "process.logs"/></a></p>
</#if>
</@c.page>
