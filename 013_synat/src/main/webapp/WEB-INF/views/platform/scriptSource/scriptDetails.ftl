<#-- platform/scriptSource/scriptDetails: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "scriptDetails">
<@c.model/>
</@c.page>
