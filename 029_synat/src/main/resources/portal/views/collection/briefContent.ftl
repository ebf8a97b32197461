<#import "/lib.ftl" as l>
<@l.page title="Collection brief content">
<@l.model/>
</@l.page>
