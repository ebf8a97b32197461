<#import "/lib.ftl" as l>
<@l.page title="Profile interests">
<@l.model/>
</@l.page>
