<#import "/lib.ftl" as l>
<@l.page title="Discussion groups">
<@l.model/>
</@l.page>
