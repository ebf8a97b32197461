<#import "/lib.ftl" as l>
<@l.page title="Portal home page">
<@l.model/>
</@l.page>
