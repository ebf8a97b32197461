<#import "/lib.ftl" as l>
<@l.page title="Userprofile summary">
<@l.model/>
</@l.page>
