<#import "/lib.ftl" as l>
<@l.page title="User invite process">
<@l.model/>
</@l.page>
