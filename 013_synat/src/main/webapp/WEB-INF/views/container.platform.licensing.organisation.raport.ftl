<#-- container.platform.licensing.organisation.raport: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "organisation.raport">
<@c.model/>
<@c.errors "reportRequest"/>
<@c.form "/licensing/organisation_group/${organisationGroupId!''}/raport/excel" "post">
<p><@spring.formCheckbox "reportRequest.name"/> name <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.nameEn"/> nameEn <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.street"/> street <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.city"/> city <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.code"/> code <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.country"/> country <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.person"/> person <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.email"/> email <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.ips"/> ips <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.idInGroup"/> idInGroup <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.modifications"/> modifications <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.comments"/> comments <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.polishChars"/> polishChars <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.ipComments"/> ipComments <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.cidrInsteadIp"/> cidrInsteadIp <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "reportRequest.extended"/> extended <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
