<#-- container.platform.licensing.organisationIp.remove: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationIp.remove">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post" false>
<@c.input "comment" "comment" "text"/>
</@c.form>
</@c.page>
