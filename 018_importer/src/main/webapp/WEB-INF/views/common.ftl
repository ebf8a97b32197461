<#-- Shared macros of the importer's views: page frame with the menu and the notifications. -->
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><@spring.message title/></title></head>
<body>
<p><a href="${rc.contextPath}/definitionRegistry/list"><@spring.message "menu.definitions"/></a>
 | <a href="${rc.contextPath}/initDefinitionRegistry/list"><@spring.message "menu.initDefinitions"/></a>
 | <a href="${rc.contextPath}/processes/list"><@spring.message "menu.processes"/></a>
 | <a href="${rc.contextPath}/componentRegistry/datasources"><@spring.message "menu.datasources"/></a>
 | <a href="${rc.contextPath}/componentRegistry/dataconverters"><@spring.message "menu.dataconverters"/></a>
 | <a href="${rc.contextPath}/componentRegistry/triggers"><@spring.message "menu.triggers"/></a>
 | <a href="${rc.contextPath}/logout"><@spring.message "menu.logout"/></a></p>
<#if _notifications?has_content><ul class="notifications"><#list _notifications as n><li>${n.level!""}: ${n.message!""}</li></#list></ul></#if>
<h1><@spring.message title/></h1>
<#nested>
</body>
</html>
</#macro>

<#-- a value of any kind as text: lists item by item -->
<#function str v>
<#if v?is_sequence><#local s = "["><#list v as i><#local s = s + (i_index > 0)?string(", ", "") + str(i)></#list><#return s + "]"></#if>
<#if v?is_date><#return v?datetime?string></#if>
<#if v?is_string || v?is_number || v?is_boolean><#return v?string></#if>
<#return v?string>
</#function>

<#function date millis><#if millis?? && (millis > 0)><#return millis?number_to_datetime?string("yyyy-MM-dd HH:mm:ss")></#if><#return ""></#function>

<#-- one process: status, times, counts, links -->
<#macro statusRow s definitionId="">
<tr><td><a href="${rc.contextPath}/processes/details/${s.processId}">${s.processId}</a></td><td>${s.status!""}</td>
<td>${date(s.startTime!0)}</td><td>${date(s.endTime!0)}</td><td>${s.processedElements!""}</td><td>${s.errorsCount!""}</td>
<td><a href="${rc.contextPath}/processes/logs/${s.processId}"><@spring.message "process.logs"/></a>
<#if definitionId?has_content>
 | <a href="${rc.contextPath}/processes/${definitionId}/resume/${s.processId}"><@spring.message "process.resume"/></a>
 | <a href="${rc.contextPath}/processes/${definitionId}/terminate/${s.processId}"><@spring.message "process.terminate"/></a>
 | <a href="${rc.contextPath}/processes/${definitionId}/startConverter/${s.processId}"><@spring.message "process.convert"/></a>
</#if></td></tr>
</#macro>
<#macro statusHead><tr><th><@spring.message "process.id"/></th><th><@spring.message "process.status"/></th><th><@spring.message "process.start"/></th><th><@spring.message "process.end"/></th><th><@spring.message "process.processed"/></th><th><@spring.message "process.errors"/></th><th></th></tr></#macro>

<#-- an ImporterProperty input of a configuration map, with its errors -->
<#macro propertyInput mapPath property>
<@spring.bind mapPath + "['" + property.name + "']"/>
<p><label>${property.name}<#if property.required> *</#if>: <input type="text" name="${mapPath?keep_after(".")}[${property.name}]" value="${(spring.status.value!"")?html}"/></label>
<#if spring.status.errorMessages?has_content> ${spring.status.errorMessages?join("; ")}</#if></p>
</#macro>

<#macro components items kind>
<table><tr><th><@spring.message "component.id"/></th><th><@spring.message "component.name"/></th><th><@spring.message "component.description"/></th></tr>
<#list items as i><tr><td><a href="${rc.contextPath}/componentRegistry/${kind}/${i.id}<#if kind == "datasource">/</#if>">${i.id}</a></td><td>${i.name!""}</td><td>${i.description!""}</td></tr></#list>
</table>
</#macro>
<#macro component item="">
<#if item?has_content>
<dl><dt><@spring.message "component.id"/></dt><dd>${item.id}</dd><dt><@spring.message "component.name"/></dt><dd>${item.name!""}</dd>
<dt><@spring.message "component.description"/></dt><dd>${item.description!""}</dd>
<dt><@spring.message "component.properties"/></dt><dd><ul><#list item.importerProperties as p><li>${p.name}<#if p.required> (<@spring.message "component.required"/>)</#if><#if p.defaultValue??> = ${p.defaultValue}</#if></li></#list></ul></dd></dl>
<#else><p><@spring.message "component.notFound"/></p></#if>
</#macro>
