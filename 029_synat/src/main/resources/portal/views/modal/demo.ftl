<#import "/lib.ftl" as l>
<@l.page title="Modal demo">
<@l.model/>
</@l.page>
