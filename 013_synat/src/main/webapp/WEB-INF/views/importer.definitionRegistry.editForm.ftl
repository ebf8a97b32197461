<#-- importer.definitionRegistry.editForm: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionRegistry.editForm">
<@c.model/>
<@c.errors "importDefinitionForm"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>dataSourceId: <@spring.formInput "importDefinitionForm.dataSourceId"/></label> <@spring.showErrors "; "/></p>
<p><label>dataSetId: <@spring.formInput "importDefinitionForm.dataSetId"/></label> <@spring.showErrors "; "/></p>
<p><label>dataConverterId: <@spring.formInput "importDefinitionForm.dataConverterId"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "importDefinitionForm.id"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "importDefinitionForm.name"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "importDefinitionForm.description"/></label> <@spring.showErrors "; "/></p>
<p><label>otherDataSourceConfiguration: <@spring.formInput "importDefinitionForm.otherDataSourceConfiguration"/></label> <@spring.showErrors "; "/></p>
<p><label>otherDataConverterConfiguration: <@spring.formInput "importDefinitionForm.otherDataConverterConfiguration"/></label> <@spring.showErrors "; "/></p>
<p><label>selectChanged: <@spring.formInput "importDefinitionForm.selectChanged"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "importDefinitionForm.triggerConversion"/> triggerConversion <@spring.showErrors "; "/></p>
<p><label>triggerIndexing: <@spring.formInput "importDefinitionForm.triggerIndexing"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
