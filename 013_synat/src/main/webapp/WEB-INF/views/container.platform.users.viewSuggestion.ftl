<#-- container.platform.users.viewSuggestion: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.viewSuggestion">
<@c.model/>
</@c.page>
