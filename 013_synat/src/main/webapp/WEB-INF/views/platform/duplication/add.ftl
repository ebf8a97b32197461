<#-- platform/duplication/add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "add">
<@c.model/>
<@c.errors "duplicationReport"/>
<@c.form "/store/duplication/save" "post">
</@c.form>
</@c.page>
