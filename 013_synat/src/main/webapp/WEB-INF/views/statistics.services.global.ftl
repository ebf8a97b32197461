<#-- statistics.services.global: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "services.global">
<@c.model/>
<@c.form "/statistics/services/global/createMonitor" "post" false>
<@c.input "serviceId" "serviceId" "text"/>
<@c.input "containerName" "containerName" "text"/>
<p><label><input type="checkbox" name="monitorParameters" value="avg"/> avg</label></p><p><label><input type="checkbox" name="monitorParameters" value="min"/> min</label></p><p><label><input type="checkbox" name="monitorParameters" value="max"/> max</label></p><p><label><input type="checkbox" name="monitorParameters" value="running"/> running</label></p><p><label><input type="checkbox" name="monitorParameters" value="finished"/> finished</label></p><p><label><input type="checkbox" name="monitorParameters" value="totalTime"/> totalTime</label></p><p><label><input type="checkbox" name="monitorParameters" value="errors"/> errors</label></p></@c.form>
</@c.page>
