<#import "/lib.ftl" as l>
<@l.page title="Userprofile interests">
<@l.model/>
</@l.page>
