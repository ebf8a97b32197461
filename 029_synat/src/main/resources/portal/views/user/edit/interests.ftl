<#import "/lib.ftl" as l>
<@l.page title="User edit interests">
<@l.model/>
</@l.page>
