<#-- container.platform.licensing.organisationGroup.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationGroup.add">
<@c.model/>
<@c.errors "organisationGroup"/>
<@c.form "/licensing/organisation_group/save?actionType=add" "post">
<p><label>type: <@spring.formInput "organisationGroup.type"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "organisationGroup.description"/></label> <@spring.showErrors "; "/></p>
<p><label>accessType: <@spring.formInput "organisationGroup.accessType"/></label> <@spring.showErrors "; "/></p>
<p><label>collections: <@spring.bind "organisationGroup.collections"/><select name="collections" multiple="multiple"><#list collections as col><option value="${col.id?c}"<#list (organisationGroup.collections)![] as g><#if g.id?? && g.id == col.id> selected="selected"</#if></#list>>${col.name!""}</option></#list></select></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "organisationGroup.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "organisationGroup.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "organisationGroup.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
