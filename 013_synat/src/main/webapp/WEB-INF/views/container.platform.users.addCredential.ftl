<#-- container.platform.users.addCredential: the model's data and the form of the screen -->
<@c.page "container.platform.users.addCredential">
<@c.model/>
<@c.errors "passwordConfirmation"/>
<@c.form "/users/addCredential">
<p><label>userId: <@spring.formInput "passwordConfirmation.userId"/></label> <@spring.showErrors "; "/></p>
<p><label>password: <@spring.formPasswordInput "passwordConfirmation.password"/></label> <@spring.showErrors "; "/></p>
<p><label>confirmedPassword: <@spring.formPasswordInput "passwordConfirmation.confirmedPassword"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
