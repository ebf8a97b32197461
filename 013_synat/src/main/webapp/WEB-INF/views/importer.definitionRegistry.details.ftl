<#-- importer.definitionRegistry.details: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.details">
<@c.model/>
</@c.page>
