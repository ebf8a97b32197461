<#-- container.platform.users.listAuthorships: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.listAuthorships">
<@c.model/>
<@c.form "/users/authorship/listAuthorships" "get" false><p><label>statuses: <select name="statuses" multiple="multiple"><#list statuses as s><option>${s}</option></#list></select></label></p></@c.form>
</@c.page>
