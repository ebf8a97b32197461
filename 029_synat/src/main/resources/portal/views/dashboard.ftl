<#import "/lib.ftl" as l>
<@l.page title="Dashboard">
<@l.model/>
</@l.page>
