<#-- platform/process/definitionUploadForm: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionUploadForm">
<@c.model/>
<@c.form "/processDefinition/add" "post" true>
<@c.input "name" "name" "text"/>
<@c.input "file" "file" "file"/>
</@c.form>
</@c.page>
