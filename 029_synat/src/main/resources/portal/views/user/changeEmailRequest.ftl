<#import "/lib.ftl" as l>
<@l.page title="Confirm your new e-mail address">
<@l.model/>
<@l.form "userProfile" "/action/execute.action" "Change e-mail"><input type="hidden" name="actionToken" value="${RequestParameters.actionToken!}"/></@l.form>
</@l.page>
