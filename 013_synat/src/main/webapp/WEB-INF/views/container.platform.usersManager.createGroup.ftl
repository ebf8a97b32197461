<#-- container.platform.usersManager.createGroup: the model's data and the form of the screen -->
<@c.page "container.platform.usersManager.createGroup">
<@c.model/>
<@c.errors "group"/>
<@c.form rc.requestUri?substring(rc.contextPath?length)>
<p><label>id: <@spring.formInput "group.id"/></label> <@spring.showErrors "; "/></p>
<p><label>parentId: <@spring.formInput "group.parentId"/></label></p>
<p><label>groupName.name: <@spring.formInput "group.groupName.name"/></label> <@spring.showErrors "; "/></p>
<p><label>groupName.domain: <@spring.formInput "group.groupName.domain"/></label> <@spring.showErrors "; "/></p>
<p><label>roles: <@spring.formInput "group.roles"/></label></p>
</@c.form>
</@c.page>
