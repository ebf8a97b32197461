<#-- container.console.staticContent.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "staticContent.list">
<@c.model/>
</@c.page>
