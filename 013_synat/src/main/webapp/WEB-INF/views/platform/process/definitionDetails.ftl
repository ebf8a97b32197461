<#-- platform/process/definitionDetails: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionDetails">
<@c.model/>
</@c.page>
