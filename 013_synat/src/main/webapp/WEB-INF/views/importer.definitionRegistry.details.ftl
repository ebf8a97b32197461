<#-- importer.definitionRegistry.details: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.details">
<@c.model/>
<#if importDefinition??><@c.form "/definitionRegistry/${importDefinition.id}/remove"><p>remove this definition</p></@c.form></#if>
</@c.page>
