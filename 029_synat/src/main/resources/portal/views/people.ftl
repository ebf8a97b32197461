<#import "/lib.ftl" as l>
<@l.page title="People">
<@l.model/>
</@l.page>
