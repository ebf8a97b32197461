<#import "/lib.ftl" as l>
<@l.page title="Issue notification blocked">
<@l.model/>
</@l.page>
