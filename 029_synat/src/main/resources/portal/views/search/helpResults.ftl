<#import "/lib.ftl" as l>
<@l.page title="Search help results">
<@l.model/>
</@l.page>
