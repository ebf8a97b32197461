<#import "/lib.ftl" as l>
<@l.page title="Discussion group summary">
<@l.model/>
</@l.page>
