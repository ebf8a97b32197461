<#import "/lib.ftl" as l>
<@l.page title="Manage resources edit">
<@l.model/>
</@l.page>
