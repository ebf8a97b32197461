<#-- container.platform.usersManager.listUsers: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.listUsers">
<@c.model/>
</@c.page>
