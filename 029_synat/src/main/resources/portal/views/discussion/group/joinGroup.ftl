<#import "/lib.ftl" as l>
<@l.page title="Discussion group join group">
<@l.model/>
</@l.page>
