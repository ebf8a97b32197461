<#import "/lib.ftl" as l>
<#import "/spring.ftl" as spring>
<@l.page title="Delete my account">
<#if unDeletedGroups??><p>You administer discussion groups; they stay after your account is deleted.</p></#if>
<form method="post" action="${rc.contextPath}/user/delete">
<@spring.bind "userDeleteForm"/><#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<#if userDeleteForm.showCaptcha><@l.recaptcha/></#if>
<p><input type="submit" value="Delete my account"/></p>
</form>
</@l.page>
