<#-- container.platform.users.findUser: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.findUser">
<@c.model/>
<@c.form "/users/findUser" "get" false>
<@c.input "query" "query" "text"/>
</@c.form>
</@c.page>
