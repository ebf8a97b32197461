<#-- platform/scriptSource/list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "list">
<@c.model/>
<@c.form "/scriptSource/search" "get" false>
<@c.input name="name" label="name" value=(query.name)!""/>
<@c.input "version" "version" "text"/>
<p><label>status: <select name="status"><#list availableStatuses as s><option<#if (query.status)?? && query.status?string == s?string> selected="selected"</#if>>${s}</option></#list></select></label></p>
</@c.form>
</@c.page>
