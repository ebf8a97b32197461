<#import "/lib.ftl" as l>
<@l.page title="User change email request">
<@l.model/>
<@l.form "changeEmailForm" "/user/edit/changeEmail" "Change e-mail"/>
</@l.page>
