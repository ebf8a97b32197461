<#import "/lib.ftl" as l>
<@l.page title="Account not active">
<p>This account has not been activated yet. Follow the link in the activation e-mail first.</p>
</@l.page>
