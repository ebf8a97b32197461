<#-- platform/import/importDetails: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "importDetails">
<@c.model/>
</@c.page>
