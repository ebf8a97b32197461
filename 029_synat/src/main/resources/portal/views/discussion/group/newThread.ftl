<#import "/lib.ftl" as l>
<@l.page title="Discussion group new thread">
<@l.model/>
<#if groupId??><@l.form "newThread" "/group/${groupId}/new-thread" "Start the discussion"/></#if>
</@l.page>
