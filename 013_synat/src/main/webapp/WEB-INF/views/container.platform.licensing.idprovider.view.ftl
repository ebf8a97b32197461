<#-- container.platform.licensing.idprovider.view: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "idprovider.view">
<@c.model/>
</@c.page>
