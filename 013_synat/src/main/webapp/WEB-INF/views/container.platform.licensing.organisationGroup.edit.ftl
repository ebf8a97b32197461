<#-- container.platform.licensing.organisationGroup.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisationGroup.edit">
<@c.model/>
<@c.errors "organisationGroup"/>
<@c.form "/licensing/organisation_group/save?actionType=edit" "post">
<p><label>description: <@spring.formInput "organisationGroup.description"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
