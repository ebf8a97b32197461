<#-- container.console.dataset.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "dataset.edit">
<@c.model/>
<@c.errors "dataSet"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>bwmetaXml: <@spring.formInput "dataSet.bwmetaXml"/></label> <@spring.showErrors "; "/></p>
<p><label>description: <@spring.formInput "dataSet.description"/></label> <@spring.showErrors "; "/></p>
<p><label>id: <@spring.formInput "dataSet.id"/></label> <@spring.showErrors "; "/></p>
<p><label>name: <@spring.formInput "dataSet.name"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
