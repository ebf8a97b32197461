<#-- console.platform.service.managers: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "service.managers">
<@c.model/>
</@c.page>
