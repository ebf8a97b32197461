<#import "/lib.ftl" as l>
<@l.page title="Link expired">
<p>This link is no longer valid.</p>
</@l.page>
