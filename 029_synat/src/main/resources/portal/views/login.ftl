<#import "/lib.ftl" as l>
<@l.page title="Log in">
<#if SPRING_SECURITY_LAST_EXCEPTION??><p class="error">${SPRING_SECURITY_LAST_EXCEPTION.message}</p></#if>
<form method="post" action="${rc.contextPath}/j_spring_security_check">
<p><label>E-mail <input type="text" name="j_username" value="${j_username!}"/></label></p>
<p><label>Password <input type="password" name="j_password"/></label></p>
<p><input type="submit" value="Log in"/></p>
</form>
<p><a href="${rc.contextPath}/user/register">Register</a> | <a href="${rc.contextPath}/user/requestPasswordReset">Forgot your password?</a></p>
</@l.page>
