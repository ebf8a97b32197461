<#import "/lib.ftl" as l>
<@l.page title="Login page">
<@l.model/>
</@l.page>
