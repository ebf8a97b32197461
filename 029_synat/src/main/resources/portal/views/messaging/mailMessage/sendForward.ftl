<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send forward">
<@l.model/>
<#if mailMessage?? && mailMessage.id??><@l.form "mailMessage" "/messaging/mailMessage/${mailMessage.id}/sendForward" "Send"/></#if>
</@l.page>
