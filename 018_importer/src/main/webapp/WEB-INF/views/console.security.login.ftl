<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title><@spring.message "login.title"/></title></head>
<body>
<h1><@spring.message "login.title"/></h1>
<#if error??><p><@spring.message "msg.login.fail"/><#if (Session.SPRING_SECURITY_LAST_EXCEPTION.message)??>: ${Session.SPRING_SECURITY_LAST_EXCEPTION.message}</#if></p></#if>
<form method="post" action="${rc.contextPath}/j_spring_security_check">
<p><label><@spring.message "login.user"/>: <input type="text" name="j_username"/></label></p>
<p><label><@spring.message "login.password"/>: <input type="password" name="j_password"/></label></p>
<p><input type="submit" value="<@spring.message "login.submit"/>"/></p>
</form>
</body>
</html>
