<#import "/lib.ftl" as l>
<@l.page title="Userprofile opinions">
<@l.model/>
</@l.page>
