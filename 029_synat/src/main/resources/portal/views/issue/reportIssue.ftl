<#import "/lib.ftl" as l>
<@l.page title="Issue report issue">
<@l.model/>
<@l.form "issue_data" "/issue/reportBlock" "Report"><#if issue_data?? && issue_data.showCaptcha><@l.recaptcha/></#if></@l.form>
</@l.page>
