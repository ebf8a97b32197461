<#import "/lib.ftl" as l>
<@l.page title="Search history">
<@l.model/>
</@l.page>
