<#import "/lib.ftl" as l>
<@l.page title="Profile opinions">
<@l.model/>
</@l.page>
