<#-- container.platform.users.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.list">
<@c.model/>
</@c.page>
