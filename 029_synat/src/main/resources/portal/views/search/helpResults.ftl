<#import "/lib.ftl" as l>
<@l.page title="Search help results">
<form method="get" action="${rc.contextPath}${searchURL}">
<p><label>Search <input type="text" name="searchPhrase" value="${searchPhrase!}"/></label>
<select name="searchType"><#list ["all","resource","collection","person","group","discussion","help"] as t><option value="${t}"<#if searchType! == t> selected</#if>>${t}</option></#list></select>
<input type="submit" value="Search"/></p>
</form>
<#if resultFacet?? && resultFacet.fieldFacetResults??>
<h2>Filters</h2>
<#list resultFacet.fieldFacetResults as f><p>${f.fieldName}: <#list f.values?keys as v><a href="${rc.contextPath}/action/facets?q=${(resultQuery!"")?url('UTF-8')}&amp;searchPhrase=${(searchPhrase!"")?url('UTF-8')}&amp;searchType=${searchType!}&amp;field=${f.fieldName?url('UTF-8')}&amp;value=${v?url('UTF-8')}">${v} (${f.values[v]})</a> </#list></p></#list>
</#if>
<#if facetFilters?? && facetFilters?has_content>
<p>Active filters: <#list facetFilters?keys as k>${k} = ${facetFilters[k]} <a href="${rc.contextPath}/action/facets?q=${(resultQuery!"")?url('UTF-8')}&amp;searchPhrase=${(searchPhrase!"")?url('UTF-8')}&amp;searchType=${searchType!}&amp;rfield=${k?url('UTF-8')}">remove</a> </#list></p>
</#if>
<@l.model/>
</@l.page>
