<#import "/lib.ftl" as l>
<@l.page title="Collections">
<@l.model/>
</@l.page>
