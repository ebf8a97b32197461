<#-- platform/process/definitionStart: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionStart">
<@c.model/>
<@c.form "/processes/start" "post" false>
<@c.input "definitionId" "definitionId" "text" definitionId!""/>
<@c.textarea "inputParameters" "inputParameters"/>
</@c.form>
</@c.page>
