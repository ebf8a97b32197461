<#-- listInvitations: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "listInvitations">
<@c.model/>
</@c.page>
