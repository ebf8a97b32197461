<#-- container.platform.usersManager.addCredential: the model's data and the form of the screen -->
<@c.page "container.platform.usersManager.addCredential">
<@c.model/>
<@c.errors "loginPasswordCredential"/>
<@c.form rc.requestUri?substring(rc.contextPath?length)>
<p><label>userId: <@spring.formInput "loginPasswordCredential.userId"/></label> <@spring.showErrors "; "/></p>
<p><label>password: <@spring.formPasswordInput "loginPasswordCredential.password"/></label> <@spring.showErrors "; "/></p>
<p><label>expireDate: <@spring.formInput "loginPasswordCredential.expireDate"/></label> <@spring.showErrors "; "/></p>
</@c.form>
</@c.page>
