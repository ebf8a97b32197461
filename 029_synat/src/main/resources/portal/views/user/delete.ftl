<#import "/lib.ftl" as l>
<@l.page title="User delete">
<@l.model/>
<@l.form "userDeleteForm" "/user/delete" "Delete my account"/>
</@l.page>
