<#-- container.platform.usersManager.showGroup: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.showGroup">
<@c.model/>
</@c.page>
