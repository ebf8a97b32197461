<#import "/lib.ftl" as l>
<@l.page title="Profile discussions">
<@l.model/>
</@l.page>
