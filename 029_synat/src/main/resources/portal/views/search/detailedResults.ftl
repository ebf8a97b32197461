<#import "/lib.ftl" as l>
<@l.page title="Search detailed results">
<@l.model/>
</@l.page>
