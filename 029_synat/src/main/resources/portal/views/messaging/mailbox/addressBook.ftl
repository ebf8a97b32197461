<#import "/lib.ftl" as l>
<@l.page title="Messaging mailbox address book">
<@l.model/>
</@l.page>
