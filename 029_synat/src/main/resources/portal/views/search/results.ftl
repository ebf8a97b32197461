<#import "/lib.ftl" as l>
<@l.page title="Search results">
<@l.model/>
</@l.page>
