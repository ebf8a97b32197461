<#-- container.platform.users.listSuggestions: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.listSuggestions">
<@c.model/>
</@c.page>
