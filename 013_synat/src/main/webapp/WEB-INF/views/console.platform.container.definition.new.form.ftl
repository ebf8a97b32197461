<#-- console.platform.container.definition.new.form: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "new.form">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}">
<input type="hidden" name="type" value="form"/>
<@c.input "serviceId" "serviceId" "text" serviceDeployment.serviceId!""/>
<@c.input "bundleId" "bundleId" "text" serviceDeployment.bundleId!""/>
<@c.input "serviceDefinitionId" "serviceDefinitionId" "text" serviceDeployment.serviceDefinitionId!""/>
<@c.input "servicePriority" "servicePriority" "text" (serviceDeployment.servicePriority!0)?c/>
<@c.check "localService" "localService" (serviceDeployment.serviceInstance.localService)!false/>
<#list availableServiceProperties as p><@c.input "property_" + p.name p.name "text" ((serviceDeployment.serviceInstance.properties[p.name])!"")/></#list>
<#list availableServiceProtocols as pr><@c.check "protocol_" + pr pr/></#list>
</@c.form>
</@c.page>
