<#-- Shared macros of the console's views: page frame, notifications, form errors. -->
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title></head>
<body>
<p><a href="${rc.contextPath}/services"><@spring.message "menu.services"/></a>
 | <a href="${rc.contextPath}/statistics/containers"><@spring.message "menu.statistics"/></a>
 | <a href="${rc.contextPath}/monitors"><@spring.message "menu.monitors"/></a>
 | <a href="${rc.contextPath}/operations"><@spring.message "menu.operations"/></a>
 | <a href="${rc.contextPath}/scripts/list"><@spring.message "menu.scripts"/></a>
 | <a href="${rc.contextPath}/processDefinitions"><@spring.message "menu.processes"/></a>
 | <a href="${rc.contextPath}/import/list"><@spring.message "menu.import"/></a>
 | <a href="${rc.contextPath}/store"><@spring.message "menu.store"/></a>
 | <a href="${rc.contextPath}/users/list"><@spring.message "menu.users"/></a>
 | <a href="${rc.contextPath}/licensing/organisation_group/list"><@spring.message "menu.licensing"/></a>
 | <a href="${rc.contextPath}/logout"><@spring.message "menu.logout"/></a></p>
<#if notifications??><ul><#list notifications as n><li>${n.level!""}: ${n.message!""}</li></#list></ul></#if>
<h1>${title}</h1>
<#nested>
</body>
</html>
</#macro>

<#-- a value of any kind as text -->
<#function str v>
  <#if !v??><#return ""></#if>
  <#if v?is_string><#return v></#if>
  <#if v?is_number || v?is_boolean><#return v?string></#if>
  <#if v?is_date><#return v?datetime?string></#if>
  <#if v?is_enumerable><#local s = ""><#list v as i><#local s = s + (i_index > 0)?string(", ", "") + str(i)></#list><#return s></#if>
  <#if v?is_hash_ex && v.toString??><#return v.toString()></#if>
  <#return v?string>
</#function>

<#-- an input bound to path, with its errors -->
<#macro field path label type="text">
<p><label>${label}: <@spring.formInput path, "", type/></label> <@spring.showErrors "; "/></p>
</#macro>
<#macro area path label>
<p><label>${label}:<br/><@spring.formTextarea path, "rows=\"10\" cols=\"80\""/></label> <@spring.showErrors "; "/></p>
</#macro>
<#macro errors path><@spring.bind path/><#if spring.status.errorMessages?has_content><p>${spring.status.errorMessages?join("; ")}</p></#if></#macro>
