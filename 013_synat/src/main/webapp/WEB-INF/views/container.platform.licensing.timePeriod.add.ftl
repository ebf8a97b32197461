<#-- container.platform.licensing.timePeriod.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "timePeriod.add">
<@c.model/>
<@c.errors "timePeriod"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<#if organisations??><p><label>organisation: <@spring.bind "timePeriod.organisation"/><select name="organisation"><option value=""></option><#list organisations as o><option value="${o.id?c}"<#if (timePeriod.organisation.id)?? && timePeriod.organisation.id == o.id> selected="selected"</#if>>${o.name!""}</option></#list></select></label> <@spring.showErrors "; "/></p></#if>
<#if organisationGroups??><p><label>organisationGroup: <@spring.bind "timePeriod.organisationGroup"/><select name="organisationGroup"><option value=""></option><#list organisationGroups as g><option value="${g.id?c}"<#if (timePeriod.organisationGroup.id)?? && timePeriod.organisationGroup.id == g.id> selected="selected"</#if>>${g.name!""}</option></#list></select></label> <@spring.showErrors "; "/></p></#if>
<p><label>dateFrom: <@spring.formInput "timePeriod.dateFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>dateTo: <@spring.formInput "timePeriod.dateTo"/></label> <@spring.showErrors "; "/></p>
<p><label>participationStartDate: <@spring.formInput "timePeriod.participationStartDate"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "timePeriod.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "timePeriod.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "timePeriod.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
