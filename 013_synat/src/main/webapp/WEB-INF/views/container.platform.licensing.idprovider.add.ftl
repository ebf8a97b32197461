<#-- container.platform.licensing.idprovider.add: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "idprovider.add">
<@c.model/>
<@c.errors "identityProvider"/>
<@c.form "/licensing/idprovider/add" "post">
<p><label>businessId: <@spring.formInput "identityProvider.businessId"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "identityProvider.active"/> active <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "identityProvider.accessFlagNeeded"/> accessFlagNeeded <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "identityProvider.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "identityProvider.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "identityProvider.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
