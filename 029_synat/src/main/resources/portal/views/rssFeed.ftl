<#import "/lib.ftl" as l>
<@l.page title="Rss feed">
<@l.model/>
</@l.page>
