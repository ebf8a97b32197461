<#-- statistics.services.global: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "services.global">
<@c.model/>
<@c.form "/statistics/services/global/createMonitor" "post" false>
<@c.input "serviceId" "serviceId" "text"/>
<@c.input "containerName" "containerName" "text"/>
</@c.form>
</@c.page>
