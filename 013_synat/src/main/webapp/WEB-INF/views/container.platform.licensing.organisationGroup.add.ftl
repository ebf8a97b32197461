<#-- container.platform.licensing.organisationGroup.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationGroup.add">
<@c.model/>
<@c.errors "organisationGroup"/>
<@c.form "/licensing/organisation_group/save?actionType=add" "post">
<p><label>description: <@spring.formInput "organisationGroup.description"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
