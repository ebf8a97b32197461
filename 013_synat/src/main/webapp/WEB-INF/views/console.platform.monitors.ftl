<#-- console.platform.monitors: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "platform.monitors">
<@c.model/>
</@c.page>
