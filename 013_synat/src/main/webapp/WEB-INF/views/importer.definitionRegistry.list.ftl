<#-- importer.definitionRegistry.list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.list">
<@c.model/>
</@c.page>
