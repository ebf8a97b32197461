<#import "/lib.ftl" as l>
<@l.page title="Discussion group members">
<@l.model/>
</@l.page>
