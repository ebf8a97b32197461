<@c.page "title.definitions">
<p><a href="${rc.contextPath}/definitionRegistry/add"><@spring.message "definition.add"/></a></p>
<table><tr><th><@spring.message "definition.name"/></th><th><@spring.message "definition.dataSource"/></th><th><@spring.message "definition.dataConverter"/></th><th></th></tr>
<#list items as d>
<tr><td><a href="${rc.contextPath}/definitionRegistry/${d.id}">${d.name!d.id}</a></td><td>${d.dataSourceId!""}</td><td>${d.dataConverterId!""}</td>
<td><a href="${rc.contextPath}/processes/${d.id}/startImport"><@spring.message "definition.startImport"/></a>
 | <a href="${rc.contextPath}/processes/${d.id}/startConverter"><@spring.message "definition.startConversion"/></a>
 | <a href="${rc.contextPath}/definitionRegistry/${d.id}/edit"><@spring.message "form.edit"/></a>
 | <form method="post" action="${rc.contextPath}/definitionRegistry/${d.id}/remove"><button type="submit"><@spring.message "form.remove"/></button></form></td></tr>
<#if importProcesses[d.id]?has_content || conversionProcesses[d.id]?has_content>
<tr><td colspan="4"><table><@c.statusHead/>
<#list importProcesses[d.id]![] as s><@c.statusRow s, d.id/></#list>
<#list conversionProcesses[d.id]![] as s><@c.statusRow s, d.id/></#list>
</table></td></tr>
</#if>
</#list>
</table>
</@c.page>
