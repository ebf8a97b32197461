<#import "/lib.ftl" as l>
<@l.page title="My contacts">
<@l.model/>
</@l.page>
