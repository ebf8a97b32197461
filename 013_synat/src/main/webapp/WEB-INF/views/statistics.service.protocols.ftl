<#-- statistics.service.protocols: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "service.protocols">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}/createMonitor" "post" false>
<@c.input "methodName" "methodName" "text"/>
<@c.input "protocol" "protocol" "text"/>
</@c.form>
</@c.page>
