<#import "/lib.ftl" as l>
<@l.page title="Discussion posts">
<@l.model/>
</@l.page>
