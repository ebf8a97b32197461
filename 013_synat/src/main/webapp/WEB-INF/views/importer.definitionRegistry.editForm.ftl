<#-- importer.definitionRegistry.editForm: the model's data and the form bound to "importDefinition" (ImportDefinitionForm), with
	the properties of the chosen data source and converter -->
<@c.page "definitionRegistry.editForm">
<@c.model/>
<@c.errors "importDefinition"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<@spring.formHiddenInput "importDefinition.id"/>
<p><label>name: <@spring.formInput "importDefinition.name"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "importDefinition.description"/></label> <@spring.showErrors "; "/></p>
<p><label>dataSetId: <@spring.formInput "importDefinition.dataSetId"/></label> <@spring.showErrors "; "/></p>
<p><label>dataSourceId: <@spring.formInput "importDefinition.dataSourceId"/></label> <@spring.showErrors "; "/></p>
<#list availableImporterProperties![] as p><p><label>dataSourceConfiguration[${p.name}]: <@spring.formInput "importDefinition.dataSourceConfiguration[" + p.name + "]"/></label> <@spring.showErrors "; "/></p></#list>
<p><label>otherDataSourceConfiguration: <@spring.formTextarea "importDefinition.otherDataSourceConfiguration"/></label> <@spring.showErrors "; "/></p>
<p><label>dataConverterId: <@spring.formInput "importDefinition.dataConverterId"/></label> <@spring.showErrors "; "/></p>
<#list availableConverterProperties![] as p><p><label>dataConverterConfiguration[${p.name}]: <@spring.formInput "importDefinition.dataConverterConfiguration[" + p.name + "]"/></label> <@spring.showErrors "; "/></p></#list>
<p><label>otherDataConverterConfiguration: <@spring.formTextarea "importDefinition.otherDataConverterConfiguration"/></label> <@spring.showErrors "; "/></p>
<p><label>selectChanged: <@spring.formInput "importDefinition.selectChanged"/></label></p>
<p><@spring.formCheckbox "importDefinition.triggerConversion"/> triggerConversion <@spring.showErrors "; "/></p>
<p><label>triggerIndexing: <@spring.formInput "importDefinition.triggerIndexing"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
