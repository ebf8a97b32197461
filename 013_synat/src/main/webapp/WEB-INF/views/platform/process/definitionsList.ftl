<#-- platform/process/definitionsList: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionsList">
<@c.model/>
</@c.page>
