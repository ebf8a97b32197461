<#-- platform/process/processesList: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "processesList">
<@c.model/>
</@c.page>
