<#-- container.platform.licensing.organisation.view: the organisation with its addresses, employees, IP ranges, IP modifications and time periods, and the links of their screens -->
<#assign base = rc.contextPath + "/licensing/organisation/edit/" + organisation.id?c>
<@c.page "organisation.view">
<#if warning?has_content><p>warning: ${warning}</p></#if>
<p>name: ${organisation.name!""} | nameEn: ${organisation.nameEn!""} | businessId: ${organisation.businessId!""} | department: ${organisation.department!""} | <a href="${base}">edit</a></p>
<h2>addresses</h2>
<ul>
<#list organisation.addresses as a><li>${a.street!""}, ${a.code!""} ${a.city!""}, ${a.country!""}<#if a.isDefault> (default)</#if> <a href="${base}/address/edit/${a.id?c}">edit</a> <a href="${base}/address/remove/${a.id?c}">remove</a></li></#list>
</ul>
<p><a href="${base}/address/add">add an address</a></p>
<h2>employees</h2>
<ul>
<#list organisation.employees as e><li>${e.name!""} ${e.surname!""}, ${e.email!""}, ${e.phone!""}<#if e.isDefault> (default)</#if> <a href="${base}/employee/edit/${e.id?c}">edit</a> <a href="${base}/employee/remove/${e.id?c}">remove</a></li></#list>
</ul>
<p><a href="${base}/employee/add">add an employee</a></p>
<h2>IP ranges</h2>
<ul>
<#list organisation.ips as ip><li>${ip.ipVersion!""} ${ip.ipFrom!""} - ${ip.ipTo!""} ${ip.comment!""} <a href="${base}/organisationIp/edit/${ip.id?c}">edit</a> <a href="${base}/organisationIp/remove/${ip.id?c}">remove</a> <a href="${base}/organisationIp/removeWithoutComment/${ip.id?c}">remove without comment</a></li></#list>
</ul>
<p><a href="${base}/organisationIp/add">add an IP range</a></p>
<h2>IP modifications</h2>
<ul>
<#list organisation.ipModifications as m><li>${m.type!""} ${m.status!""}: ${m.oldIpFrom!""} - ${m.oldIpTo!""} to ${m.newIpFrom!""} - ${m.newIpTo!""} ${m.comment!""} <a href="${base}/ipModification/view/${m.id?c}">view</a> <a href="${base}/ipModification/accept/${m.id?c}">accept</a> <a href="${base}/ipModification/cancel/${m.id?c}">cancel</a></li></#list>
</ul>
<h2>time periods</h2>
<ul>
<#list timePeriods as t><li>${(t.organisationGroup.name)!""}: ${(t.dateFrom?date?string("yyyy-MM-dd"))!""} - ${(t.dateTo?date?string("yyyy-MM-dd"))!""} ${t.name!""} <a href="${base}/timePeriod/edit/${t.id?c}">edit</a> <a href="${base}/timePeriod/remove/${t.id?c}">remove</a></li></#list>
</ul>
<p><a href="${base}/timePeriod/add">add a time period</a></p>
</@c.page>
