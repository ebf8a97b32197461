<#import "/lib.ftl" as l>
<@l.page title="Discussion similars">
<@l.model/>
</@l.page>
