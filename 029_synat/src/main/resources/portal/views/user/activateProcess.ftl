<#import "/lib.ftl" as l>
<@l.page title="Activate your account">
<form method="post" action="${rc.contextPath}/action/execute.action">
<input type="hidden" name="actionToken" value="${RequestParameters.actionToken!}"/>
<p>E-mail: ${userProfile.email!}</p>
<p><input type="submit" value="Activate"/></p>
</form>
</@l.page>
