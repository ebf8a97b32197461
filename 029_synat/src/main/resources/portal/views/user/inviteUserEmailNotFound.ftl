<#import "/lib.ftl" as l>
<@l.page title="User invite user email not found">
<@l.model/>
</@l.page>
