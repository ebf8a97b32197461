<#import "/lib.ftl" as l>
<#import "/spring.ftl" as spring/>
<@l.page title="Dashboard">
<#-- the notifications of the watched items: their title and description are message keys -->
<#if userNotification?? && userNotification?has_content>
<ul class="notifications-of-watched">
<#list userNotification as n><li><#if n.titleMsg??><@spring.message n.titleMsg/></#if>: <a href="${rc.contextPath}${n.objectUrl!}">${n.objectName!}</a> <#if n.descriptionMsg??><@spring.message n.descriptionMsg/></#if> (${n.changeNumber!0}<#if n.date??>, ${n.date?datetime}</#if>)<#if n.showMore && n.moreUrl??> <a href="${rc.contextPath}${n.moreUrl}">more</a></#if></li></#list>
</ul>
</#if>
<@l.model/>
</@l.page>
