<#-- container.platform.licensing.address.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "address.edit">
<@c.model/>
<@c.errors "addressDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>street: <@spring.formInput "address.street"/></label> <@spring.showErrors "; "/></p>
<p><label>code: <@spring.formInput "address.code"/></label> <@spring.showErrors "; "/></p>
<p><label>city: <@spring.formInput "address.city"/></label> <@spring.showErrors "; "/></p>
<p><label>country: <@spring.formInput "address.country"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "address.isDefault"/> isDefault <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "address.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "address.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
