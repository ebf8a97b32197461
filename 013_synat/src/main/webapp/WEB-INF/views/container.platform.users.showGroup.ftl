<#-- container.platform.users.showGroup: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.showGroup">
<@c.model/>
</@c.page>
