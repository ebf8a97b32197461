<#import "/lib.ftl" as l>
<@l.page title="Person show">
<@l.model/>
</@l.page>
