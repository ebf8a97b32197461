<#-- container.platform.users.showUserProfile: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.showUserProfile">
<@c.model/>
</@c.page>
