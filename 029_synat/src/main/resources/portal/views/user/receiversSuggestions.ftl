<#import "/lib.ftl" as l>
<@l.page title="User receivers suggestions">
<@l.model/>
</@l.page>
