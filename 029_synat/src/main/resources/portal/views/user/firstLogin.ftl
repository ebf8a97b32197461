<#import "/lib.ftl" as l>
<@l.page title="User first login">
<@l.model/>
</@l.page>
