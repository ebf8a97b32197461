<#import "/lib.ftl" as l>
<@l.page title="Messaging mail message send">
<@l.model/>
<@l.form "mailMessage" "/messaging/mailMessage/send" "Send"><@l.receivers/></@l.form>
</@l.page>
