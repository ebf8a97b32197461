<#-- console.service.pick: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "service.pick">
<@c.model/>
<@c.form "/servicepick">
<input type="hidden" name="redirectPath" value="${redirectPage!""}"/>
<#list availableServices?keys as type><p>${type}: <select name="pickedServices[${type}]"><#list availableServices[type] as id><option value="${id}">${id}</option></#list></select></p></#list>
</@c.form>
</@c.page>
