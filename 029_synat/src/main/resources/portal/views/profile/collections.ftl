<#import "/lib.ftl" as l>
<@l.page title="Profile collections">
<@l.model/>
</@l.page>
