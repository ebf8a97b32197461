<#import "/lib.ftl" as l>
<@l.page title="Manage resources add3">
<@l.model/>
</@l.page>
