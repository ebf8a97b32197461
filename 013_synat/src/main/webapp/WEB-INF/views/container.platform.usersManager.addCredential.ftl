<#-- container.platform.usersManager.addCredential: the model's data and the forms of the screen (generated, then kept by hand) -->
<@c.page "usersManager.addCredential">
<@c.model/>
<@c.errors "passwordConfirmation"/>
<@c.form "${rc.requestUri?substring(rc.contextPath?length)}" "post">
<p><label>userId: <@spring.formInput "passwordConfirmation.userId"/></label> <@spring.showErrors "; "/></p>
<p><label>password: <@spring.formInput "passwordConfirmation.password"/></label> <@spring.showErrors "; "/></p>
<p><label>confirmedPassword: <@spring.formInput "passwordConfirmation.confirmedPassword"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
