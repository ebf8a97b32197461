<#import "/lib.ftl" as l>
<@l.page title="Search brief results">
<@l.model/>
</@l.page>
