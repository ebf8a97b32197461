<#import "/lib.ftl" as l>
<@l.page title="Authorship suggestions">
<#include "/authorship/suggestions/list_content.ftl">
</@l.page>
