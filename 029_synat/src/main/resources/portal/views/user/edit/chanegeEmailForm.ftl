<#import "/lib.ftl" as l>
<@l.page title="Change e-mail">
<@l.model/>
<@l.form "changeEmailForm" "/user/edit/changeEmail" "Change e-mail"/>
</@l.page>
