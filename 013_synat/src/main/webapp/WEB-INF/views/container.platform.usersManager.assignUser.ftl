<#-- container.platform.usersManager.assignUser: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.assignUser">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post" false>
<@c.input "groupId" "groupId" "text"/>
<@c.input "userSet" "userSet" "text"/>
</@c.form>
</@c.page>
