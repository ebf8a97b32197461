<#-- platform/duplication/search: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "search">
<@c.model/>
<@c.form "/store/duplication/search" "get" false>
<@c.input "id" "id" "text"/>
</@c.form>
</@c.page>
