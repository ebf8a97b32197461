<#-- platform/store/elementSearch: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "elementSearch">
<@c.model/>
<@c.form "/store" "post" false>
<@c.input "id" "id" "text"/>
</@c.form>
</@c.page>
