<#-- container.platform.licensing.employee.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "employee.add">
<@c.model/>
<@c.errors "employeeDescriptor"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>name: <@spring.formInput "employeeDescriptor.name"/></label> <@spring.showErrors "; "/></p>
<p><label>surname: <@spring.formInput "employeeDescriptor.surname"/></label> <@spring.showErrors "; "/></p>
<p><label>email: <@spring.formInput "employeeDescriptor.email"/></label> <@spring.showErrors "; "/></p>
<p><label>phone: <@spring.formInput "employeeDescriptor.phone"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "employeeDescriptor.isDefault"/> isDefault <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "employeeDescriptor.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "employeeDescriptor.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
