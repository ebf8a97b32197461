<#import "/lib.ftl" as l>
<@l.page title="Discussion summary">
<@l.model/>
</@l.page>
