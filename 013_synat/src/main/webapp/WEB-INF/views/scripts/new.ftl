<#-- scripts/new: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "new">
<@c.model/>
<@c.errors "scriptData"/>
<@c.form "/scripts/new" "post" true>
<p><label>name: <@spring.formInput "scriptData.name"/></label></p>
<p><label>description: <@spring.formInput "scriptData.description"/></label></p>
<p><label>input:<br/><@spring.formTextarea "scriptData.input", "rows=\"10\" cols=\"80\""/></label> <@spring.showErrors "; "/></p>
<p><label>file: <input type="file" name="file"/></label></p>
</@c.form>
</@c.page>
