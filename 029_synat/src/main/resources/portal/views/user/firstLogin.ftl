<#import "/lib.ftl" as l>
<@l.page title="Welcome">
<p>Your account is ready. You can fill in your profile now or go to your dashboard.</p>
<p><a href="${rc.contextPath}/user/edit/profile">Edit your profile</a></p>
<form method="post" action="${rc.contextPath}/user/firstLogin">
<input type="hidden" name="dashboard" value="true"/>
<p><input type="submit" value="Go to the dashboard"/></p>
</form>
</@l.page>
