<#-- container.platform.licensing.collection.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "collection.edit">
<@c.model/>
<@c.errors "collection"/>
<@c.form "/licensing/collection/save?type=edit" "post">
<p><label>descriptionEn: <@spring.formInput "collection.descriptionEn"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "collection.description"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "collection.infonaSupported"/> infonaSupported <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "collection.name"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "collection.id"/></label> <@spring.showErrors "; "/></p>
<p><label>version: <@spring.formInput "collection.version"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
