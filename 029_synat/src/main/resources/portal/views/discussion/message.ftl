<#import "/lib.ftl" as l>
<@l.page title="Discussion message">
<@l.model/>
</@l.page>
