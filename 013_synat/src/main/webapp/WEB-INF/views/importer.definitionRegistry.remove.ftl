<#-- importer.definitionRegistry.remove: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.remove">
<@c.model/>
</@c.page>
