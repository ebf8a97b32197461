<#import "/lib.ftl" as l>
<@l.page title="Userprofile discussions">
<@l.model/>
</@l.page>
