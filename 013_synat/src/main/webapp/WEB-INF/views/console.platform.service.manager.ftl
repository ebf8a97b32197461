<#-- console.platform.service.manager: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "service.manager">
<@c.model/>
</@c.page>
