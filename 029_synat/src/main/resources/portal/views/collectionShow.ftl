<#import "/lib.ftl" as l>
<@l.page title="Collection show">
<@l.model/>
</@l.page>
