<#-- container.platform.licensing.ipModification.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "ipModification.list">
<@c.model/>
</@c.page>
