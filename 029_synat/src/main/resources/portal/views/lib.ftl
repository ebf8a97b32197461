<#-- Shared macros of the portal views: the page frame with its notifications, field errors, a plain dump of values. -->
<#import "/spring.ftl" as spring/>
<#macro page title>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>${title}</title></head>
<body>
<form method="get" action="${rc.contextPath}/search/simple"><input type="hidden" name="searchConf" value="all"/><input type="text" name="searchPhrase"/> <input type="submit" value="Search"/></form>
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
<#macro dump value depth=0><#attempt><#compress>
<#if !value?? || depth gt 6>
<#elseif value?is_hash_ex><#assign shown=0><dl><#list value?keys as k><#if !["class","declaringClass","bytes","empty"]?seq_contains(k) && value[k]?? && !value[k]?is_method><#assign shown=shown+1><dt>${k}</dt><dd><@dump value[k] depth+1/></dd></#if></#list></dl><#if shown == 0 && value?is_string>${value}</#if>
<#elseif value?is_enumerable><ul><#list value as v><li><@dump v depth+1/></li></#list></ul>
<#elseif value?is_boolean>${value?string}<#elseif value?is_date>${value?datetime}<#elseif value?is_string || value?is_number>${value}
</#if>
</#compress><#recover>?</#attempt></#macro>

<#-- the model's data: every entry the controller put in, by name -->
<#macro model>
<#list .data_model?keys?sort as k><#if !["JspTaglibs","Application","Session","Request","RequestParameters","rc","springMacroRequestContext","_notifications","SPRING_SECURITY_LAST_EXCEPTION"]?seq_contains(k) && !k?contains(".") && !k?starts_with("SPRING") && !k?starts_with("org.") && .data_model[k]??>
<div class="model-entry"><h2>${k}</h2><@dump .data_model[k]/></div>
</#if></#list>
</#macro>
<#-- a form of the controller's command object (model entry key): one field a bound property of plain value -->
<#macro form key action submit="Send">
<#if .data_model[key]??><#assign bean = .data_model[key]>
<form method="post" action="${rc.contextPath}${action}">
<#list bean?keys?sort as p><#attempt>
<#assign v = bean[p]!"">
<#if p != "class" && !v?is_method && !v?is_sequence && (!v?is_hash_ex || v?is_date || v.declaringClass??)>
<@spring.bind key + "." + p/>
<p><label>${p} <input type="<#if p?lower_case?contains("password")>password<#else>text</#if>" name="${spring.status.expression}" value="<#if !p?lower_case?contains("password")>${spring.status.value!}</#if>"/></label></p>
<#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
</#if>
<#recover></#attempt></#list>
<#nested>
<p><input type="submit" value="${submit}"/></p>
</form>
</#if>
</#macro>
<#-- the reCAPTCHA widget without scripts: the challenge page of the reCAPTCHA server and the two answer fields -->
<#macro recaptcha>
<iframe src="${recaptchaServer}/noscript?k=${recaptchaPublicKey}"></iframe>
<p><label>Challenge <input type="text" name="recaptcha_challenge_field"/></label> <label>Word <input type="text" name="recaptcha_response_field"/></label></p>
</#macro>
<#-- the receivers of a message form (bound rows receiversList[i].id and .name); an empty row when it has none -->
<#macro receivers><#assign rl = (mailMessage.receiversList)![]>
<#list rl as r><p><label>Receiver id <input type="text" name="receiversList[${r_index}].id" value="${r.id!}"/></label> <label>name <input type="text" name="receiversList[${r_index}].name" value="${r.name!}"/></label></p></#list>
<#if !rl?has_content><p><label>Receiver id <input type="text" name="receiversList[0].id" value=""/></label> <label>name <input type="text" name="receiversList[0].name" value=""/></label></p></#if>
</#macro>
