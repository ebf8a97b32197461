<#-- platform/store/elementDetails: a stored element, its parts and the chosen part; links to the parts and their contents -->
<@c.page "elementDetails">
<@c.model/>
<#if element?? && (element.parts)??>
<ul><#list element.parts?keys as p><li><a href="${rc.contextPath}/store/${elementId}/parts/${p}">${p}</a> (<a href="${rc.contextPath}/store/${elementId}/partContents/${p}">content</a>)</li></#list></ul>
</#if>
<@c.form "/store"><@c.input "id" "id"/></@c.form>
</@c.page>
