<#import "/lib.ftl" as l>
<@l.page title="User edit settings">
<@l.model/>
<@l.form "userSettingsForm" "/user/edit/settings" "Save"><input type="hidden" name="action" value="save"/></@l.form>
</@l.page>
