<#import "/lib.ftl" as l>
<@l.page title="Manage resources add1">
<@l.model/>
</@l.page>
