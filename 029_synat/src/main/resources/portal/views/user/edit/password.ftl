<#import "/lib.ftl" as l>
<@l.page title="User edit password">
<@l.model/>
<@l.form "changePasswordForm" "/user/edit/password" "Change password"><input type="hidden" name="action" value="save"/></@l.form>
</@l.page>
