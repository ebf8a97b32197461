<#import "/lib.ftl" as l>
<@l.page title="Reset your password">
<form method="post" action="${rc.contextPath}/user/requestPasswordReset">
<p><label>E-mail <input type="text" name="email" value="${email!}"/></label></p>
<p><input type="submit" value="Send"/></p>
</form>
</@l.page>
