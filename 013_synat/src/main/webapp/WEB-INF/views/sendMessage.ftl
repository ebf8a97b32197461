<#-- sendMessage: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "users.sendMessage">
<@c.model/>
<@c.errors "messageData"/>
<@c.form "/users/sendMessage" "post">
<p><label>domain: <select name="domain"><#list domains![] as d><option>${d}</option></#list></select></label></p>
<p><label>subject: <@spring.formInput "messageData.subject"/></label> <@spring.showErrors "; "/></p>
<p><label>body: <@spring.formInput "messageData.body"/></label> <@spring.showErrors "; "/></p>
<p><@spring.formCheckbox "messageData.important"/> important <@spring.showErrors "; "/></p>
</@c.form>
<p><@spring.message "users.sendMessage.recipients"/></p>
</@c.page>
