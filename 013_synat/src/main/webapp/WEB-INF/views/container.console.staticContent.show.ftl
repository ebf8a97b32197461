<#-- container.console.staticContent.show: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "staticContent.show">
<@c.model/>
</@c.page>
