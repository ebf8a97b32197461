<#import "/lib.ftl" as l>
<@l.page title="User password reset">
<@l.model/>
</@l.page>
