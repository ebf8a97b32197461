<#import "/lib.ftl" as l>
<@l.page title="Set a new password">
<@l.model/>
<#if userProfile??>
<form method="post" action="${rc.contextPath}/action/execute.action">
<input type="hidden" name="actionToken" value="${RequestParameters.actionToken!}"/>
<p>E-mail: ${userProfile.email!}</p>
<@l.field "userProfile.password" "New password" "password"/>
<@l.field "userProfile.passwordCheck" "Repeat the new password" "password"/>
<p><input type="submit" value="Set the password"/></p>
</form>
</#if>
</@l.page>
