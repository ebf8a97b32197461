<#-- platform/store/elementRoles: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "elementRoles">
<@c.model/>
<@c.form "/contentEditor/roles/" + (elementId!"") + "/add"><@c.input "userId" "userId"/><p><label>role: <select name="role"><#list availableRoles as r><option>${r}</option></#list></select></label></p></@c.form>
<@c.form "/contentEditor/roles/" + (elementId!"") + "/delete"><@c.input "userId" "userId"/><p><label>role: <select name="role"><#list availableRoles as r><option>${r}</option></#list></select></label></p></@c.form>
</@c.page>
