<#-- container.platform.licensing.idprovider.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "idprovider.edit">
<@c.model/>
<@c.errors "provider"/>
<@c.form "/licensing/idprovider/edit" "post">
<p><label>businessId: <@spring.formInput "provider.businessId"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "provider.active"/> active <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "provider.accessFlagNeeded"/> accessFlagNeeded <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "provider.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "provider.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "provider.version"/></label> <@spring.showErrors "; "/></p>
<p><label>organisation: <select name="organisation.id"><option value="-1">none</option><#list organisations![] as o><option value="${o.id?c}"<#if (provider.organisation.id)?? && provider.organisation.id == o.id> selected="selected"</#if>>${o.name!""}</option></#list></select></label></p>
</@c.form>
</@c.page>
