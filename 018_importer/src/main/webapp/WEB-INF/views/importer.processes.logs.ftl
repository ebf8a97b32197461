<@c.page "title.process.logs">
<p><@spring.message "process.id"/>: <a href="${rc.contextPath}/processes/details/${processId}">${processId}</a> (${elementLogs.totalCount})</p>
<table><tr><th><@spring.message "log.time"/></th><th><@spring.message "log.severity"/></th><th><@spring.message "log.category"/></th><th><@spring.message "log.element"/></th><th><@spring.message "log.notes"/></th></tr>
<#list elementLogs.items as l><tr><td>${l.createTime?datetime}</td><td>${l.severity!""}</td><td>${l.category!""}</td><td>${l.elementId!""}</td><td>${l.notes!""}<#if l.stacktrace??><pre>${l.stacktrace}</pre></#if></td></tr></#list>
</table>
<#if (pageList.availablePages > 1)><p><#list 0..(pageList.availablePages - 1) as n><#if n == pageList.currentPage>${n + 1}<#else><a href="?first=${n * pageSize}&amp;pageSize=${pageSize}">${n + 1}</a></#if> </#list></p></#if>
</@c.page>
