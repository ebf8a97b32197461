<#-- container.platform.licensing.employee.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "employee.edit">
<@c.model/>
<@c.errors "employeeDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>name: <@spring.formInput "employee.name"/></label> <@spring.showErrors "; "/></p>
<p><label>surname: <@spring.formInput "employee.surname"/></label> <@spring.showErrors "; "/></p>
<p><label>email: <@spring.formInput "employee.email"/></label> <@spring.showErrors "; "/></p>
<p><label>phone: <@spring.formInput "employee.phone"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "employee.isDefault"/> isDefault <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "employee.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "employee.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
