<#-- container.platform.users.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.edit">
<@c.model/>
<@c.errors "user"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>id: <@spring.formInput "user.id"/></label> <@spring.showErrors "; "/></p>
<p><label>domain: <@spring.formInput "user.domain"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
