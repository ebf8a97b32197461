<#import "/lib.ftl" as l>
<@l.page title="Search user">
<@l.model/>
</@l.page>
