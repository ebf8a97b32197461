<#import "/lib.ftl" as l>
<@l.page title="Collection content">
<@l.model/>
</@l.page>
