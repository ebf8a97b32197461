<#-- statistics.services.last: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "services.last">
<@c.model/>
<@c.form "/statistics/services/last/createMonitor" "post" false>
<@c.input "serviceId" "serviceId" "text"/>
<@c.input "containerName" "containerName" "text"/>
</@c.form>
</@c.page>
