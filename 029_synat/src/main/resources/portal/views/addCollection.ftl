<#import "/lib.ftl" as l>
<@l.page title="Add collection">
<@l.model/>
</@l.page>
