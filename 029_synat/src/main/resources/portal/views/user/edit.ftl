<#import "/lib.ftl" as l>
<@l.page title="User edit">
<@l.model/>
<@l.form "userProfile" "/user/edit/profile" "Save"/>
</@l.page>
