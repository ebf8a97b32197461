<#-- container.platform.licensing.ipModification.view: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "ipModification.view">
<@c.model/>
</@c.page>
