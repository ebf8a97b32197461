<#import "/lib.ftl" as l>
<@l.page title="Search results ajax">
<@l.model/>
</@l.page>
