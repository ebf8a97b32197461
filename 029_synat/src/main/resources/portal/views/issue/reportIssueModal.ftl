<#import "/lib.ftl" as l>
<@l.page title="Issue report issue modal">
<@l.model/>
<@l.form "issue_data" "/issue/report" "Report"/>
</@l.page>
