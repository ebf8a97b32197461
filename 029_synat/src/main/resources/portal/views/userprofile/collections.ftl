<#import "/lib.ftl" as l>
<@l.page title="Userprofile collections">
<@l.model/>
</@l.page>
