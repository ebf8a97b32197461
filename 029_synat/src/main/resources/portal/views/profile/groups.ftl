<#import "/lib.ftl" as l>
<@l.page title="Profile groups">
<@l.model/>
</@l.page>
