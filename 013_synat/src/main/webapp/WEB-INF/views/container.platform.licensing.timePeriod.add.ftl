<#-- container.platform.licensing.timePeriod.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "timePeriod.add">
<@c.model/>
<@c.errors "timePeriod"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>dateFrom: <@spring.formInput "timePeriod.dateFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>dateTo: <@spring.formInput "timePeriod.dateTo"/></label> <@spring.showErrors "; "/></p>
<p><label>participationStartDate: <@spring.formInput "timePeriod.participationStartDate"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "timePeriod.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "timePeriod.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "timePeriod.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
