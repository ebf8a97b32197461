<#import "/lib.ftl" as l>
<@l.page title="Collection discipline search">
<@l.model/>
</@l.page>
