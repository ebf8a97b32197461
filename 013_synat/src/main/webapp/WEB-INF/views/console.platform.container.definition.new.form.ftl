<#-- console.platform.container.definition.new.form: the service deployment as a form (serviceId, bundle, definition, priority, local, properties, protocols) -->
<@c.page "definition.new.form">
<@c.model/>
<@c.errors "serviceDeployment"/>
<@c.form rc.requestUri?substring(rc.contextPath?length)>
<input type="hidden" name="type" value="form"/>
<@c.input name="serviceId" label="serviceId" value=serviceDeployment.serviceId!""/>
<@c.input name="bundleId" label="bundleId" value=serviceDeployment.bundleId!""/>
<@c.input name="serviceDefinitionId" label="serviceDefinitionId" value=serviceDeployment.serviceDefinitionId!""/>
<@c.input name="servicePriority" label="servicePriority" value=(serviceDeployment.servicePriority!0)?c/>
<@c.check name="localService" label="localService" checked=(serviceDeployment.serviceInstance.localService)!false/>
<#list availableServiceProperties as p><@c.input name="property_" + p.name label=p.name value=(serviceDeployment.serviceInstance.properties[p.name])!""/></#list>
<#list availableServiceProtocols as pr><@c.check name="protocol_" + pr label=pr/></#list>
</@c.form>
<p><@spring.message "serviceEditor.otherForms"/></p>
<#list ["xml", "json"] as t><@c.form rc.requestUri?substring(rc.contextPath?length) + "/" + t><input type="hidden" name="type" value="form"/><input type="hidden" name="serviceId" value="${serviceDeployment.serviceId!""}"/><input type="hidden" name="bundleId" value="${serviceDeployment.bundleId!""}"/><input type="hidden" name="serviceDefinitionId" value="${serviceDeployment.serviceDefinitionId!""}"/><input type="hidden" name="servicePriority" value="${(serviceDeployment.servicePriority!0)?c}"/><#list availableServiceProperties as p><input type="hidden" name="property_${p.name}" value="${(serviceDeployment.serviceInstance.properties[p.name])!""}"/></#list> ${t}</@c.form></#list>
</@c.page>
