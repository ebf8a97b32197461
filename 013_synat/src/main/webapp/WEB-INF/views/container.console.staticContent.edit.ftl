<#-- container.console.staticContent.edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "staticContent.edit">
<@c.model/>
<@c.errors "staticDocument"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>id: <@spring.formInput "staticDocument.id"/></label> <@spring.showErrors "; "/></p>
<p><label>prefix: <@spring.formInput "staticDocument.prefix"/></label> <@spring.showErrors "; "/></p>
<p><label>title: <@spring.formInput "staticDocument.title"/></label> <@spring.showErrors "; "/></p>
<p><label>content:<br/><@spring.formTextarea "staticDocument.content", "rows=\"10\" cols=\"80\""/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
