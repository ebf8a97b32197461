<#import "/lib.ftl" as l>
<@l.page title="Issue report discipline">
<@l.model/>
</@l.page>
