<#-- platform/scheduledTask/definitionStart: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "definitionStart">
<@c.model/>
<@c.form "/scheduler/create" "post" false>
<@c.input "flowId" "flowId" "text" flowId!""/>
<@c.input "scheduledJobDesc" "scheduledJobDesc" "text"/>
<@c.textarea "inputParameters" "inputParameters" propertyString!""/>
<@c.input "cronExpression" "cronExpression" "text"/>
<@c.input "startDelay" "startDelay" "text"/>
<@c.input "repeatInterval" "repeatInterval" "text"/>
<@c.input "repeatCount" "repeatCount" "text"/>
</@c.form>
</@c.page>
