<#-- container.platform.licensing.timePeriod.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "timePeriod.edit">
<@c.model/>
<@c.errors "timePeriod"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>organisation (id): <@spring.bind "timePeriod.organisation"/><input type="text" name="organisation" value="${(timePeriod.organisation.id?c)!""}"/></label> <@spring.showErrors "; "/></p>
<p><label>organisationGroup (id): <@spring.bind "timePeriod.organisationGroup"/><input type="text" name="organisationGroup" value="${(timePeriod.organisationGroup.id?c)!""}"/></label> <@spring.showErrors "; "/></p>
<p><label>dateFrom: <@spring.formInput "timePeriod.dateFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>dateTo: <@spring.formInput "timePeriod.dateTo"/></label> <@spring.showErrors "; "/></p>
<p><label>participationStartDate: <@spring.formInput "timePeriod.participationStartDate"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "timePeriod.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "timePeriod.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "timePeriod.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
