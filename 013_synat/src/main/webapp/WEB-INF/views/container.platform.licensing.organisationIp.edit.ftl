<#-- container.platform.licensing.organisationIp.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationIp.edit">
<@c.model/>
<@c.errors "organisationIpDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>ipFrom: <@spring.formInput "organisationIp.ipFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>ipTo: <@spring.formInput "organisationIp.ipTo"/></label> <@spring.showErrors "; "/></p>
<p><label>comment: <@spring.formInput "organisationIp.comment"/></label> <@spring.showErrors "; "/></p>
<p><label>ipVersion: <@spring.formInput "organisationIp.ipVersion"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "organisationIp.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "organisationIp.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
