<#-- importer.definitionRegistry.processesDetails: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.processesDetails">
<@c.model/>
</@c.page>
