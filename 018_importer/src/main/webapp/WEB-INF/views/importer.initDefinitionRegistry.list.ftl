<@c.page "title.initDefinitions">
<p><a href="${rc.contextPath}/initDefinitionRegistry/add"><@spring.message "initDefinition.add"/></a></p>
<table><tr><th><@spring.message "definition.name"/></th><th><@spring.message "initDefinition.trigger"/></th><th><@spring.message "initDefinition.importDefinition"/></th><th></th></tr>
<#list items as d>
<tr><td><a href="${rc.contextPath}/initDefinitionRegistry/${d.id}">${d.name!d.id}</a></td><td>${d.triggeringPolicyId!""}</td><td>${d.importDefinition!""}</td>
<td><a href="${rc.contextPath}/triggers/${d.id}/register"><@spring.message "initDefinition.register"/></a>
 | <a href="${rc.contextPath}/triggers/${d.id}/unregister"><@spring.message "initDefinition.unregister"/></a>
 | <a href="${rc.contextPath}/initDefinitionRegistry/${d.id}/edit"><@spring.message "form.edit"/></a>
 | <form method="post" action="${rc.contextPath}/initDefinitionRegistry/${d.id}/remove"><button type="submit"><@spring.message "form.remove"/></button></form></td></tr>
</#list>
</table>
</@c.page>
