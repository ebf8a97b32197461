<#import "/lib.ftl" as l>
<@l.page title="User edit interests">
<@l.model/>
<#-- the interests are the profile's lists (disciplines, keywords) of the session's profile, saved as they stand -->
<@l.form "userProfile" "/user/edit/interests" "Save"><input type="hidden" name="action" value="save"/></@l.form>
</@l.page>
