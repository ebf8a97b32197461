<#-- container.platform.users.createGroup: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.createGroup">
<@c.model/>
<@c.errors "group"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
</@c.form>
</@c.page>
