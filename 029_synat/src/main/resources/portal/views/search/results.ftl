<#import "/lib.ftl" as l>
<@l.page title="Search results">
<form method="get" action="${rc.contextPath}${searchURL!"/search/simple"}">
<input type="hidden" name="searchConf" value="${searchConf!"all"}"/>
<p><label>Search <input type="text" name="searchPhrase" value="${searchPhrase!}"/></label> <input type="submit" value="Search"/></p>
</form>
<#if resultPage?? && resultItemPerPage?? && resultsDetailedCount?? && resultsDetailedCount gt 0>
<p>Pages: <#list 1..((resultsDetailedCount + resultItemPerPage - 1) / resultItemPerPage)?floor as p><a href="${rc.contextPath}${searchURL!"/search/simple"}?searchConf=${searchConf!"all"}&amp;searchPhrase=${(searchPhrase!"")?url('UTF-8')}&amp;resultPage=${p}&amp;resultItemPerPage=${resultItemPerPage}">${p}</a> </#list></p>
</#if>
<@l.model/>
</@l.page>
