<#-- platform/import/newPackForm: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "newPackForm">
<@c.model/>
<@c.form "/import/upload/local" "post" true>
<@c.input "file" "file" "file"/>
</@c.form>
<@c.form "/import/upload/remote" "post" false>
<@c.input "url" "url" "text"/>
</@c.form>
<@c.form "/import/upload/server" "post" false>
<@c.input "file" "file" "text"/>
</@c.form>
</@c.page>
