<#-- console.platform.service.manager.operation: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "manager.operation">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}">
<input type="hidden" name="signature" value="${(operation.signature)!""}"/>
<#list (operation.parameters)![] as p><@c.input "parameters[${p_index}].value" "${p.type!''}"/><input type="hidden" name="parameters[${p_index}].type" value="${p.type!""}"/></#list>
</@c.form>
<p><@spring.message "monitor.create"/></p>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}/createmonitor"><input type="hidden" name="signature" value="${(operation.signature)!""}"/><@c.check "transformerEnabled" "transformerEnabled"/><@c.input "parametersNames" "parametersNames"/></@c.form>
</@c.page>
