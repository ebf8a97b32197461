<#import "/lib.ftl" as l>
<@l.page title="Manage resources add2">
<@l.model/>
</@l.page>
