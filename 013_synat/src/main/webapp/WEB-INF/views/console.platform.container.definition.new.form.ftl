<#-- console.platform.container.definition.new.form: the service deployment as a form (serviceId, bundle, definition, priority, local, properties, protocols) -->
<@c.page "definition.new.form">
<@c.model/>
<@c.errors "serviceDeployment"/>
<@c.form c.deploymentSaveAction()>
<input type="hidden" name="type" value="form"/>
<@c.input name="serviceId" label="serviceId" value=serviceDeployment.serviceId!""/><@c.errors "serviceDeployment.serviceId"/>
<@c.input name="bundleId" label="bundleId" value=serviceDeployment.bundleId!""/>
<@c.input name="serviceDefinitionId" label="serviceDefinitionId" value=serviceDeployment.serviceDefinitionId!""/>
<@c.input name="servicePriority" label="servicePriority" value=(serviceDeployment.servicePriority!0)?c/>
<@c.check name="localService" label="localService" checked=(serviceDeployment.serviceInstance.localService)!false/>
<#assign declared = []><#list availableServiceProperties as p><#assign declared = declared + [p.name]></#list>
<#list availableServiceProperties as p><@c.input name="property_" + p.name label=p.name value=(serviceDeployment.serviceInstance.properties[p.name])!""/></#list>
<#list ((serviceDeployment.serviceInstance.properties)!{})?keys as k><#if !declared?seq_contains(k)><@c.input name="property_" + k label=k value=serviceDeployment.serviceInstance.properties[k]!""/></#if></#list>
<#assign accessed = []><#list (serviceDeployment.serviceAccesses)![] as a><#assign accessed = accessed + [a.protocol]></#list>
<#list availableServiceProtocols as pr><@c.check name="protocol_" + pr label=pr checked=accessed?seq_contains(pr)/></#list>
</@c.form>
<p><@spring.message "serviceEditor.otherForms"/></p>
<#list ["xml", "json"] as t><@c.form c.deploymentSaveAction() + "/" + t><input type="hidden" name="type" value="form"/><input type="hidden" name="serviceId" value="${serviceDeployment.serviceId!""}"/><input type="hidden" name="bundleId" value="${serviceDeployment.bundleId!""}"/><input type="hidden" name="serviceDefinitionId" value="${serviceDeployment.serviceDefinitionId!""}"/><input type="hidden" name="servicePriority" value="${(serviceDeployment.servicePriority!0)?c}"/><#list ((serviceDeployment.serviceInstance.properties)!{})?keys as k><input type="hidden" name="property_${k}" value="${serviceDeployment.serviceInstance.properties[k]!""}"/></#list><#list accessed as pr><input type="hidden" name="protocol_${pr}" value="on"/></#list> ${t}</@c.form></#list>
</@c.page>
