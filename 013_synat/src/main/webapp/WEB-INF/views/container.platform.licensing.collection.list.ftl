<#-- container.platform.licensing.collection.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "collection.list">
<@c.model/>
</@c.page>
