<#import "/lib.ftl" as l>
<@l.page title="Contributor publications">
<@l.model/>
</@l.page>
