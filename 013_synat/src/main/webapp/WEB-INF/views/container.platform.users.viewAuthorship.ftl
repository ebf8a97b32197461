<#-- container.platform.users.viewAuthorship: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.viewAuthorship">
<@c.model/>
</@c.page>
