<#-- container.platform.licensing.reports.execute: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "reports.execute">
<@c.model/>
<@c.errors "request"/>
<@c.form "/licensing/reports/execute" "post">
<p><label>reportType: <@spring.formInput "request.reportType"/></label> <@spring.showErrors "; "/></p>
<p><label>reportAggregation: <@spring.formInput "request.reportAggregation"/></label> <@spring.showErrors "; "/></p>
<p><label>intervalFrom: <@spring.formInput "request.intervalFrom"/></label> <@spring.showErrors "; "/></p>
<p><label>intervalTo: <@spring.formInput "request.intervalTo"/></label> <@spring.showErrors "; "/></p>
<p><label>organisationIds: <select name="organisationIds" multiple="multiple"><#list organisations![] as o><option value="${o.id?c}">${o.name!""}</option></#list></select></label></p>
<p><label>organisationGroupIds: <select name="organisationGroupIds" multiple="multiple"><#list organisationGroups![] as o><option value="${o.id?c}">${o.name!""}</option></#list></select></label></p>
<p><label>collectionIds: <select name="collectionIds" multiple="multiple"><#list collections![] as o><option value="${o.id?c}">${o.name!""}</option></#list></select></label></p>
</@c.form>
</@c.page>
