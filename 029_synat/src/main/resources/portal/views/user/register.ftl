<#import "/lib.ftl" as l>
<#import "/spring.ftl" as spring>
<@l.page title="Register">
<form method="post" action="${rc.contextPath}/user/register">
<@l.field "userProfile.email" "E-mail"/>
<@l.field "userProfile.name" "First name"/>
<@l.field "userProfile.surname" "Last name"/>
<@l.field "userProfile.affiliation" "Affiliation"/>
<@l.field "userProfile.password" "Password" "password"/>
<@l.field "userProfile.passwordCheck" "Repeat password" "password"/>
<#if userProfile.captchaId?has_content><input type="hidden" name="captchaId" value="${userProfile.captchaId}"/><p><img src="${rc.contextPath}/user/register/captcha/${userProfile.captchaId}" alt="captcha"/></p><@l.field "userProfile.captcha" "Text of the picture"/></#if>
<@spring.bind "userProfile.dataProcessingAgree"/>
<p><label><input type="checkbox" name="dataProcessingAgree" value="true"/> I agree to the processing of my data</label><input type="hidden" name="_dataProcessingAgree" value="on"/></p>
<#list spring.status.errorMessages as e><p class="error">${e}</p></#list>
<p><input type="submit" value="Register"/></p>
</form>
</@l.page>
