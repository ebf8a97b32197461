<#import "/lib.ftl" as l>
<@l.page title="Discussion group join requests">
<@l.model/>
</@l.page>
