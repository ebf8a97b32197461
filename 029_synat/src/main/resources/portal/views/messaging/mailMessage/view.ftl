<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message view">
<@l.model/>
</@l.page>
