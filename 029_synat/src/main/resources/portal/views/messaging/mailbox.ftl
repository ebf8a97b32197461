<#import "/lib.ftl" as l>
<@l.page title="Messaging mailbox">
<@l.model/>
</@l.page>
