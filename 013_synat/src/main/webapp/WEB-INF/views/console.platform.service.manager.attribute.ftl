<#-- console.platform.service.manager.attribute: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "manager.attribute">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}/createmonitor"><@c.check "transformerEnabled" "transformerEnabled"/><@c.input "parametersNames" "parametersNames"/></@c.form>
</@c.page>
