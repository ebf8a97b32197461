<#import "/lib.ftl" as l>
<@l.page title="Userprofile publications">
<@l.model/>
</@l.page>
