<#-- container.platform.licensing.address.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "address.add">
<@c.model/>
<@c.errors "addressDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>street: <@spring.formInput "addressDescriptor.street"/></label> <@spring.showErrors "; "/></p>
<p><label>code: <@spring.formInput "addressDescriptor.code"/></label> <@spring.showErrors "; "/></p>
<p><label>city: <@spring.formInput "addressDescriptor.city"/></label> <@spring.showErrors "; "/></p>
<p><label>country: <@spring.formInput "addressDescriptor.country"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "addressDescriptor.isDefault"/> isDefault <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "addressDescriptor.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "addressDescriptor.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
