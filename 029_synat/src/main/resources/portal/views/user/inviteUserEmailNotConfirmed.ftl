<#import "/lib.ftl" as l>
<@l.page title="User invite user email not confirmed">
<@l.model/>
</@l.page>
