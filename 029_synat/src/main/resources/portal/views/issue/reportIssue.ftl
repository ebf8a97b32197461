<#import "/lib.ftl" as l>
<@l.page title="Issue report issue">
<@l.model/>
<@l.form "issue_data" "/issue/reportBlock" "Report"/>
</@l.page>
