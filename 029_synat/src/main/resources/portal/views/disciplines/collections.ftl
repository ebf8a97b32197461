<#import "/lib.ftl" as l>
<@l.page title="Disciplines collections">
<@l.model/>
</@l.page>
