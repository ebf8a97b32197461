<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send reply">
<@l.model/>
<#if msgId??><@l.form "mailMessage" "/messaging/mailMessage/${msgId}/sendReply" "Send"><@l.receivers/></@l.form></#if>
</@l.page>
