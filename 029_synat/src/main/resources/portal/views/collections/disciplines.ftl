<#import "/lib.ftl" as l>
<@l.page title="Collections disciplines">
<@l.model/>
</@l.page>
