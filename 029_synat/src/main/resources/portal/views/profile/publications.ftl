<#import "/lib.ftl" as l>
<@l.page title="Profile publications">
<@l.model/>
</@l.page>
