<#import "/lib.ftl" as l>
<@l.page title="Messaging ajax mailbox">
<@l.model/>
</@l.page>
