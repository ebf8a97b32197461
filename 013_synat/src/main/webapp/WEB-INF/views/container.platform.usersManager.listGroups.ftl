<#-- container.platform.usersManager.listGroups: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.listGroups">
<@c.model/>
</@c.page>
