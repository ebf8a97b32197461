<#-- platform/scriptSource/list: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "list">
<@c.model/>
<@c.form "/scriptSource/search" "get" false>
<@c.input "name" "name" "text"/>
<@c.input "author" "author" "text"/>
</@c.form>
</@c.page>
