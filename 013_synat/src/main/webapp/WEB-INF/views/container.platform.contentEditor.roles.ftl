<#-- container.platform.contentEditor.roles: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "contentEditor.roles">
<@c.model/>
</@c.page>
