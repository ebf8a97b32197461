<#import "/lib.ftl" as l>
<@l.page title="Search simulation">
<@l.model/>
</@l.page>
