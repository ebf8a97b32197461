<#-- container.platform.licensing.organisation.add: the model's data and the form of the organisation's own fields -->
<@c.page "organisation.add">
<@c.model/>
<@c.errors "organisation"/>
<@c.form "/licensing/organisation/save?actionType=add" "post">
<p><label>name: <@spring.formInput "organisation.name"/></label> <@spring.showErrors "; "/></p>
<p><label>nameEn: <@spring.formInput "organisation.nameEn"/></label> <@spring.showErrors "; "/></p>
<p><label>businessId: <@spring.formInput "organisation.businessId"/></label> <@spring.showErrors "; "/></p>
<p><label>department: <@spring.formInput "organisation.department"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "organisation.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "organisation.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
