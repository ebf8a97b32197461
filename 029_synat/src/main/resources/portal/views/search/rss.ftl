<#import "/lib.ftl" as l>
<@l.page title="Search rss">
<@l.model/>
</@l.page>
