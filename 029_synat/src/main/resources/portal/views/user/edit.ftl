<#import "/lib.ftl" as l>
<@l.page title="User edit">
<@l.model/>
<@l.form "userProfile" "/user/edit/profile" "Save"><#if userProfile?? && userProfile.name?? && userProfile.surname??>
<@l.field "userProfile.name.value" "First name"/>
<@l.field "userProfile.surname.value" "Last name"/>
</#if><input type="hidden" name="action" value="save"/></@l.form>
</@l.page>
