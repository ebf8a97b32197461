<#-- container.platform.usersManager.findUser: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.findUser">
<@c.model/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "get" false>
<@c.input "query" "query" "text"/>
</@c.form>
</@c.page>
