<#-- platform/store/elementRoles: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "elementRoles">
<@c.model/>
<@c.form "/contentEditor/roles/" + id!"" + "/add"><@c.input "userId" "userId"/><@c.input "role" "role"/></@c.form>
<@c.form "/contentEditor/roles/" + id!"" + "/delete"><@c.input "userId" "userId"/><@c.input "role" "role"/></@c.form>
</@c.page>
