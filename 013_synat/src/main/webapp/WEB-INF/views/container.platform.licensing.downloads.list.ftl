<#-- container.platform.licensing.downloads.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "downloads.list">
<@c.model/>
</@c.page>
