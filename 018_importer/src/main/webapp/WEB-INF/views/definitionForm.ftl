<#-- the import definition form (add and edit): bound to "importDefinition" (ImportDefinitionForm) -->
<#macro select path items>
<@spring.bind path/><select name="${spring.status.expression}"><#list items as i><option value="${i.id}"<#if (spring.status.value!"") == i.id> selected="selected"</#if>>${i.name!i.id}</option></#list></select>
<#if spring.status.errorMessages?has_content> ${spring.status.errorMessages?join("; ")}</#if>
</#macro>
<#macro propertyInputs mapName properties>
<#list properties as p>
<@spring.bind "importDefinition." + mapName + "[" + p.name + "]"/>
<p><label>${p.name}<#if p.required> *</#if>: <input type="text" name="${mapName}[${p.name}]" value="${(spring.status.value!"")?html}"/></label>
<#if spring.status.errorMessages?has_content> ${spring.status.errorMessages?join("; ")}</#if></p>
</#list>
</#macro>
<#macro form action>
<@spring.bind "importDefinition"/><#if spring.status.errorMessages?has_content><p>${spring.status.errorMessages?join("; ")}</p></#if>
<form method="post" action="${rc.contextPath}${action}">
<@spring.formHiddenInput "importDefinition.id"/>
<p><label><@spring.message "definition.name"/>: <@spring.formInput "importDefinition.name"/></label> <@spring.showErrors "; "/></p>
<p><label><@spring.message "definition.description"/>: <@spring.formInput "importDefinition.description"/></label></p>
<p><label><@spring.message "definition.dataSet"/>: <@select "importDefinition.dataSetId", dataSets/></label></p>
<h2><@spring.message "definition.dataSource"/></h2>
<p><@select "importDefinition.dataSourceId", dataSources/> <button type="submit" name="selectChanged" value="selectDataSource"><@spring.message "definition.choose"/></button></p>
<@propertyInputs "dataSourceConfiguration", availableImporterProperties/>
<p><label><@spring.message "definition.otherProperties"/>:<br/><@spring.formTextarea "importDefinition.otherDataSourceConfiguration", "rows=\"5\" cols=\"60\""/></label></p>
<h2><@spring.message "definition.dataConverter"/></h2>
<p><@select "importDefinition.dataConverterId", dataConverters/> <button type="submit" name="selectChanged" value="selectDataConverter"><@spring.message "definition.choose"/></button></p>
<@propertyInputs "dataConverterConfiguration", availableConverterProperties/>
<p><label><@spring.message "definition.otherProperties"/>:<br/><@spring.formTextarea "importDefinition.otherDataConverterConfiguration", "rows=\"5\" cols=\"60\""/></label></p>
<p><label><@spring.formCheckbox "importDefinition.triggerConversion"/> <@spring.message "definition.triggerConversion"/></label></p>
<p><label><@spring.message "definition.triggerIndexing"/>: <@spring.formInput "importDefinition.triggerIndexing"/></label></p>
<p><button type="submit" name="selectChanged" value=""><@spring.message "form.save"/></button></p>
</form>
</#macro>
