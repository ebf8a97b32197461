<#-- container.platform.usersManager.editUser: the model's data and the form of the screen -->
<@c.page "container.platform.usersManager.editUser">
<@c.model/>
<@c.errors "user"/>
<@c.form rc.requestUri?substring(rc.contextPath?length)>
<p><label>id: <@spring.formInput "user.id"/></label></p>
<p><label>domain: <@spring.formInput "user.domain"/></label> <@spring.showErrors "; "/></p>
<p><label>identifiers: <@spring.formInput "user.identifiers"/></label> <@spring.showErrors "; "/></p>
<p><label>flags: <@spring.formInput "user.flags"/></label> <@spring.showErrors "; "/></p>
<p><label>roles: <@spring.formInput "user.roles"/></label> <@spring.showErrors "; "/></p>
<p><label>directGroups: <input type="text" name="directGroups"/></label></p>
</@c.form>
</@c.page>
