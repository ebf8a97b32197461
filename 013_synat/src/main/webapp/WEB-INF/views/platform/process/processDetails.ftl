<#-- platform/process/processDetails: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "processDetails">
<@c.model/>
</@c.page>
