<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send reply">
<@l.model/>
<#if msgId??><@l.form "mailMessage" "/messaging/mailMessage/${msgId}/sendReply" "Send"/></#if>
</@l.page>
