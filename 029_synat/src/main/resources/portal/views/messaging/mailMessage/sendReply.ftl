<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send reply">
<@l.model/>
<#if mailMessage?? && mailMessage.id??><@l.form "mailMessage" "/messaging/mailMessage/${mailMessage.id}/sendReply" "Send"/></#if>
</@l.page>
