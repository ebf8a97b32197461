<#-- platform/scriptSource/edit: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "edit">
<@c.model/>
<@c.errors "scriptSource"/>
<@c.form "/scriptSource/save" "post">
<p><label>name: <@spring.formInput "scriptSource.name"/></label> <@spring.showErrors "; "/></p>
<p><label>content:<br/><@spring.formTextarea "scriptSource.content", "rows=\"10\" cols=\"80\""/></label> <@spring.showErrors "; "/></p>
<p><label>status: <@spring.formInput "scriptSource.status"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
