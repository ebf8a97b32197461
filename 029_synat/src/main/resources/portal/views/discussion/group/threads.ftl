<#import "/lib.ftl" as l>
<@l.page title="Discussion group threads">
<@l.model/>
</@l.page>
