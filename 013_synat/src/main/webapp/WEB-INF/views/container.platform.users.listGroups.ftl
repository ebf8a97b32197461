<#-- container.platform.users.listGroups: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.listGroups">
<@c.model/>
</@c.page>
