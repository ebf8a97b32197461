<#-- container.platform.users.showUserMessagesSent: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.showUserMessagesSent">
<@c.model/>
</@c.page>
