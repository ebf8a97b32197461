<#import "/lib.ftl" as l>
<@l.page title="Profile summary">
<@l.model/>
</@l.page>
