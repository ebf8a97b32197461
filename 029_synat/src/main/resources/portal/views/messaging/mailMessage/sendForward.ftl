<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send forward">
<@l.model/>
<#if msgId??><@l.form "mailMessage" "/messaging/mailMessage/${msgId}/sendForward" "Send"><@l.receivers/></@l.form></#if>
</@l.page>
