<#import "/lib.ftl" as l>
<#-- the suggestion packages of the logged user (a page of them) and the names of the users they name -->
<#if suggestions?? && suggestions.result?has_content>
<ul>
<#list suggestions.result as s><li><a href="${rc.contextPath}/authorship/suggestions/view/${s.id}">${s.description!s.type!}</a> (${s.status!}<#if s.suggestionProviderId?? && userNames[s.suggestionProviderId]??>, from ${userNames[s.suggestionProviderId]}</#if>)</li></#list>
</ul>
<#else>
<p>No suggestions.</p>
</#if>
<@l.model/>
