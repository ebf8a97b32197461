<#import "/lib.ftl" as l>
<@l.page title="Userprofile groups">
<@l.model/>
</@l.page>
