<#import "/lib.ftl" as l>
<@l.page title="Resources main view">
<@l.model/>
</@l.page>
