<#import "/lib.ftl" as l>
<@l.page title="User edit profile uncover">
<@l.model/>
</@l.page>
