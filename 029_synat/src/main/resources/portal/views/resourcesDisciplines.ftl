<#import "/lib.ftl" as l>
<@l.page title="Resources disciplines">
<@l.model/>
</@l.page>
