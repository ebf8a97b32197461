<#import "/lib.ftl" as l>
<@l.page title="Discussion groups disciplines">
<@l.model/>
</@l.page>
