<#-- container.platform.users.listInvitations: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.listInvitations">
<@c.model/>
</@c.page>
