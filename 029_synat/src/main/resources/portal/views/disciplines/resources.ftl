<#import "/lib.ftl" as l>
<@l.page title="Disciplines resources">
<@l.model/>
</@l.page>
