<#-- container.platform.usersManager.showUser: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.showUser">
<@c.model/>
</@c.page>
