<#-- container.platform.licensing.organisation.list: the model's data, each organisation with the link to its page -->
<@c.page "organisation.list">
<p><a href="${rc.contextPath}/licensing/organisation/add">add</a></p>
<ul>
<#list organisations as o><li><a href="${rc.contextPath}/licensing/organisation/view/${o.id?c}">${o.name!""}</a></li></#list>
</ul>
<@c.model/>
</@c.page>
