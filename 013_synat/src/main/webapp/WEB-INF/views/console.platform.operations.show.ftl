<#-- console.platform.operations.show: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "operations.show">
<@c.model/>
</@c.page>
