<#-- Shared macros of the portal views: the page frame with its notifications, field errors, a plain dump of values. -->
<#import "/spring.ftl" as spring/>
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title></head>
<body>
<h1>${title}</h1>
<#if _notifications?? && _notifications?has_content>
<ul class="notifications">
<#list _notifications as n><li>${n.level}: ${n.message}</li></#list>
</ul>
</#if>
<#nested>
</body>
</html>
</#macro>
<#macro errors path>
<@spring.bind path/><#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
</#macro>
<#macro field path label type="text">
<@spring.bind path/>
<p><label>${label} <input type="${type}" name="${spring.status.expression}" value="<#if type != 'password'>${spring.status.value!}</#if>"/></label></p>
<#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
</#macro>
<#macro dump value depth=0><#compress>
<#if depth gt 3><#elseif !value??>
<#elseif value?is_hash_ex && !value?is_string && !value?is_number && !value?is_boolean && !value?is_date><dl><#list value?keys as k><#if k != "class" && value[k]?? && !(value[k]?is_method)><dt>${k}</dt><dd><@dump value[k] depth+1/></dd></#if></#list></dl>
<#elseif value?is_enumerable><ul><#list value as v><li><@dump v depth+1/></li></#list></ul>
<#elseif value?is_boolean>${value?string}<#elseif value?is_date>${value?datetime}<#elseif value?is_string || value?is_number>${value}
</#if>
</#compress></#macro>
