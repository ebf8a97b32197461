<#-- container.platform.licensing.organisationIp.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationIp.add">
<@c.model/>
<@c.errors "ipModificationDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>newCidr: <@spring.formInput "ipModificationDescriptor.newCidr"/></label> <@spring.showErrors "; "/></p>
<p><label>oldCidr: <@spring.formInput "ipModificationDescriptor.oldCidr"/></label> <@spring.showErrors "; "/></p>
<p><label>type: <@spring.formInput "ipModificationDescriptor.type"/></label> <@spring.showErrors "; "/></p>
<p><label>status: <@spring.formInput "ipModificationDescriptor.status"/></label> <@spring.showErrors "; "/></p>
<p><label>oldIpFrom: <@spring.formInput "ipModificationDescriptor.oldIpFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>oldIpTo: <@spring.formInput "ipModificationDescriptor.oldIpTo"/></label> <@spring.showErrors "; "/></p>
<p><label>newIpFrom: <@spring.formInput "ipModificationDescriptor.newIpFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>newIpTo: <@spring.formInput "ipModificationDescriptor.newIpTo"/></label> <@spring.showErrors "; "/></p>
<p><label>comment: <@spring.formInput "ipModificationDescriptor.comment"/></label> <@spring.showErrors "; "/></p>
<p><label>ipVersion: <@spring.formInput "ipModificationDescriptor.ipVersion"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "ipModificationDescriptor.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "ipModificationDescriptor.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
