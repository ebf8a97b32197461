<#-- container.platform.users.showUser: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.showUser">
<@c.model/>
</@c.page>
