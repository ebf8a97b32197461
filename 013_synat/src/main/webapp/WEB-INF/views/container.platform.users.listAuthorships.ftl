<#-- container.platform.users.listAuthorships: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.listAuthorships">
<@c.model/>
</@c.page>
