<#-- console.platform.container.services: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "container.services">
<@c.model/>
</@c.page>
