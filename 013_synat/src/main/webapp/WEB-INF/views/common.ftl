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
<#if _notifications??><ul><#list _notifications as n><li>${n.level!""}: ${n.message!""}</li></#list></ul></#if>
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

<#-- the model's data: every attribute the controller put in the model ("status" is a message key, shown as its text) -->
<#macro model>
<#list .data_model?keys?sort as k>
<#if !k?starts_with("org.springframework") && !k?starts_with("_") && k != "rc" && k != "springMacroRequestContext" && k != "notifications" && k != "Session" && k != "Request" && k != "RequestParameters" && k != "Application" && k != "JspTaglibs" && k != "__FreeMarkerServlet.Application__" && k != "error" && .data_model[k]??>
<div class="model-${k}"><h3>${k}</h3><#if k == "status" && .data_model[k]?is_string><@spring.messageText .data_model[k], .data_model[k]/><#else><@show .data_model[k], 0/></#if></div>
</#if>
</#list>
</#macro>

<#-- a value: lists and maps item by item, beans by their properties, to a small depth -->
<#macro show v depth>
<#if !v??><#elseif v?is_hash_ex && !v?is_sequence><#if v.getClass?? && v.getClass?is_method><#if v.getClass().getName()?starts_with("java.") || v.getClass().isEnum() || depth gte 3>${v?string}<#else><dl><#list v?keys?sort as pk><#attempt><#if pk != "class" && pk != "empty" && !(v[pk]?? && v[pk]?is_method) && v[pk]??><dt>${pk}</dt><dd><@show v[pk], depth + 1/></dd></#if><#recover></#attempt></#list></dl></#if><#else><dl><#list v?keys as pk><dt>${pk}</dt><dd><#if v[pk]??><@show v[pk], depth + 1/></#if></dd></#list></dl></#if><#elseif v?is_enumerable><ul><#list v as i><li><@show i, depth + 1/></li></#list></ul><#elseif v?is_date>${v?datetime?string}<#elseif v?is_number || v?is_boolean>${v?string}<#elseif v?is_string>${v}<#elseif v?is_method><#else>${str(v)}</#if>
</#macro>

<#-- a form: action URL (context relative), fields of one bound object or of plain request parameters -->
<#macro form action method="post" multipart=false><form method="${method}" action="${rc.contextPath}${action}"<#if multipart> enctype="multipart/form-data"</#if>><#nested><p><input type="submit" value="OK"/></p></form></#macro>
<#macro input name label type="text" value=""><p><label>${label}: <input type="${type}" name="${name}" value="${value}"/></label></p></#macro>
<#macro textarea name label value=""><p><label>${label}:<br/><textarea name="${name}" rows="10" cols="80">${value}</textarea></label></p></#macro>
<#macro check name label checked=false><p><label><input type="checkbox" name="${name}"<#if checked> checked="checked"</#if>/> ${label}</label></p></#macro>

<#-- where a service-deployment editor saves: the editor's URL without the editor type that a switch added
	(.../services/{s}/edit/xml saves at .../services/{s}/edit, .../definitions/{d}/new/json at .../definitions/{d}/new) -->
<#function deploymentSaveAction><#return rc.requestUri?substring(rc.contextPath?length)?replace("/(edit|new)/[a-z]+$", "/$1", "r")></#function>
